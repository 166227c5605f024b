/*
 * Holds the logged-in user's ID, token, name, avatar URL, login type and IP. The constructor is
 * private, so a User comes from Builder, whose setters write into one instance that build()
 * returns, or from copy(). toJSONObject writes the fields under snake_case keys, turning the login
 * type into its numeric ID and filling defaults for a missing type or IP.
 */
package com.galnotra.uni.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明: 当前登录用户信息
 */
public class User {
    /**
     * 登录类型
     */
    public enum LoginType {
        /**
         * 默认登录类型
         */
        LoginTypeDefault(0),
        /**
         * 试玩用户登录
         */
        LoginTypeGuest(1),
        /**
         * 盖亚通用登录
         */
        LoginTypeGaea(2),
        /**
         * FB登录
         */
        LoginTypeFb(3),
        /**
         * Google登录
         */
        LoginTypeGoogle(4),
        /**
         * 注册登录
         */
        LoginTypeRegister(5);


        /**
         * Numeric code written as login_type_id by toJSONObject; the six constants run from 0 to 5
         * in declaration order.
         */
        private int id;

        LoginType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /*登录ID*/
    private String id;

    /**
     * 登录帐号token
     */
    private String token;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户头像地址
     */
    private String avatarUrl;

    /*登录类型*/
    private LoginType loginType = LoginType.LoginTypeDefault;

    /**
     * 用户登录IP
     **/
    private String ip;

    /**
     * Private, so users are made only through Builder or copy().
     */
    private User() {
    }

    /**
     * 获取用户ID
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取token
     * @return Token
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取用户名
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取用户头像地址
     * @return 头像地址
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * 获取用户登录类型
     * @return 用户登录类型
     */
    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * 获取用户登录IP
     * @return 登录IP
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置头像路径
     * @param avatarUrl 头像路径
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 设置IP
     * @param ip 用户登录的IP地址
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 复制用户信息对象
     * @return
     */
    public User copy() {
        // Copies field by field. The strings and the enum are immutable, so the copy can be
        // changed through its setters without touching this user.
        User user = new User();
        user.id = this.id;
        user.token = this.token;
        user.userName = this.userName;
        user.avatarUrl = this.avatarUrl;
        user.loginType = this.loginType;
        user.ip = this.ip;
        return user;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            if (null != id) {
                object.put("id", id);
            }
            if (null != token) {
                object.put("token", token);
            }
            if (null != userName) {
                object.put("user_name", userName);
            }
            if (null != avatarUrl) {
                object.put("avatar_url", avatarUrl);
            }
            // loginType starts as LoginTypeDefault, but Builder.setLoginType(null) can clear it,
            // which is why null is handled here.
            if (null != loginType) {
                object.put("login_type_id", loginType.getId());
            } else {
                object.put("login_type_id", LoginType.LoginTypeDefault.getId());
            }

            if (null != ip) {
                object.put("ip", ip);
            } else {
                object.put("ip", "0.0.0.0");
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 构建用户类
     */
    public static final class Builder {
        /**
         * The single instance the setters write into; build() returns it without copying, so
         * setter calls after build() still change that user.
         */
        private User user = null;

        /**
         * 构造方法
         */
        public Builder() {
            super();
            user = new User();
        }

        /**
         * 设置用户ID
         *
         * @param id 用户id
         * @return Builder
         */
        public User.Builder setId(String id) {
            user.id = id;
            return this;
        }

        /**
         * 设置用户token
         *
         * @param token token字符串
         * @return Builder
         */
        public User.Builder setToken(String token) {
            user.token = token;
            return this;
        }

        /**
         * 设置用户名
         *
         * @param userName 用户名
         * @return Builder
         */
        public User.Builder setUserName(String userName) {
            user.userName = userName;
            return this;
        }

        /**
         * 设置用户头像地址
         *
         * @param avatarUrl 头像字串
         * @return Builder
         */
        public User.Builder setAvatarUrl(String avatarUrl) {
            user.avatarUrl = avatarUrl;
            return this;
        }

        /**
         * 设置用户登录类型
         *
         * @param type 登录类型
         * @return Builder
         */
        public User.Builder setLoginType(LoginType type) {
            user.loginType = type;
            return this;
        }

        /**
         * 设置登录IP
         *
         * @param ip IP地址
         * @return Builder
         */
        public User.Builder setIp(String ip) {
            user.ip = ip;
            return this;
        }

        public User build() {
            return user;
        }
    }

    @Override
    public String toString() {
        // Prints all six fields, the token included, with the login type shown by its constant
        // name.
        return "User{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", loginType=" + loginType +
                ", ip='" + ip + '\'' +
                '}';
    }
}
