/*
 * Holds a game role's profile: role, level, VIP level, server, guild, balance and two timestamps.
 * Instances come from the nested Builder or from fromJSON, since the constructor is private.
 * Builder's setters write straight into one GameInfo that build() hands back, while fromJSON fills
 * fields from snake_case keys. Nothing is checked, so any field left unset stays null for strings
 * and 0 for numbers. getRole and getServer give a name as a display string, or the ID when no name
 * is set.
 */
package com.galnotra.uni.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明: 游戏相关信息<br>&nbsp;&nbsp;&nbsp;&nbsp;
 */
public class GameInfo {

    /** 角色ID */
    private String roleId;

    /** 角色名称 */
    private String roleName;

    /** 角色等级 */
    private int level;

    /** 角色VIP等级 */
    private int vipLevel;

    /** 区服编号 */
    private long serverId;

    /** 区服名称 */
    private String serverName;

    /** 角色所属公会ID */
    private long guildId;

    /** 所属公会名称 */
    private String guild;

    /** 玩家角色余额 */
    private int balance;

    /** 余额单位名称 */
    private String balanceUnit;

    /** 角色创建时间 */
    private long roleCreateTime;

    /** 角色升级时间 */
    private long roleLevelChangeTime;

    /**
     * Private, so callers go through Builder or fromJSON.
     */
    private GameInfo() {
    };

    /**
     * Leaves out the guild and balance fields; only role, level, VIP, server and the two time
     * fields appear.
     */
    public String toString() {
        return "roleId = " + roleId
                + " roleName = " + roleName
                + " level = " + level
                + " vipLevel = " + vipLevel
                + " serverId = " + serverId
                + " serverName= " + serverName
                + " roleCreateTime = " + roleCreateTime
                + " roleLevelChangeTime= " + roleLevelChangeTime;
    }

    /**
     * 获取角色ID
     * @return
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 获取角色名称
     * @return
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 获取角色名称，若未设置，则返回角色ID
     * @return
     */
    public String getRole() {
        // Falls back to the ID when no name is set: roleName null and roleId "1001" gives "1001".
        // The + "" turns a null ID into the text "null". An empty name is not null, so it is
        // returned as is.
        return null != roleName ? roleName : (roleId + "");
    }

    /**
     * 获取角色等级
     * @return
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取角色VIP等级
     * @return
     */
    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 获取区服标识，若没有区服名称，则返回区服ID
     * @return
     */
    public String getServer() {
        // Same fallback as getRole but on a long: with serverName null and serverId 12 it returns
        // "12", and with neither set it returns "0" because serverId defaults to 0.
        return null != serverName ? serverName : (serverId + "");
    }

    /**
     *
     * 获取区服ID
     * @return
     */
    public long getServerId() {
        return serverId;
    }

    /**
     * 获取区服名称
     * @return
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 获取公会ID
     * @return
     */
    public long getGuildId() {
        return guildId;
    }

    /**
     * 获取公会名称
     * @return
     */
    public String getGuild() {
        return guild;
    }

    /**
     * 获取角色余额
     * @return
     */
    public int getBalance() {
        return balance;
    }

    /**
     * 获取余额单位
     * @return
     */
    public String getBalanceUnit() {
        return balanceUnit;
    }

    /**
     * 角色创建时间
     * @return
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 角色等级变化时间
     * @return
     */
    public long getRoleLevelChangeTime() {
        return roleLevelChangeTime;
    }

    /**
     * 构建者类
     */
    public static final class Builder {
        /**
         * The single instance every setter writes into. build() returns it without copying, so
         * setter calls made after build() still change the returned object, and one Builder yields
         * one shared object.
         */
        private GameInfo info;

        /**
         * 构造方法
         */
        public Builder() {
            super();
            info = new GameInfo();
        }

        /**
         * 角色ID
         * @param roleId
         * @return Builder
         */
        public GameInfo.Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        /**
         * 角色名称
         * @param roleName
         * @return Builder
         */
        public GameInfo.Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        /**
         * 角色等级
         * @param level
         * @return Builder
         */
        public GameInfo.Builder setLevel(int level) {
            info.level = level;
            return this;
        }

        /**
         * 角色vip等级
         * @param vipLevel
         * @return Builder
         */
        public GameInfo.Builder setVipLevel(int vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        /**
         * 区服编号
         * @param serverId
         * @return Builder
         */
        public GameInfo.Builder setServerId(long serverId) {
            info.serverId = serverId;
            return this;
        }


        /**
         * 区服名字
         * @param serverName
         * @return Builder
         */
        public GameInfo.Builder setServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        /**
         * 角色所属公会ID
         * @param guildId
         * @return Builder
         */
        public GameInfo.Builder setGuildId(long guildId) {
            info.guildId = guildId;
            return this;
        }

        /**
         * 所属公会名称
         * @param guild
         * @return Builder
         */
        public GameInfo.Builder setGuild(String guild) {
            info.guild = guild;
            return this;
        }

        /**
         * 玩家角色余额
         * @param balance
         * @return Builder
         */
        public GameInfo.Builder setBalance(int balance) {
            info.balance = balance;
            return this;
        }

        /**
         * 余额单位名称
         * @param balanceUnit
         * @return Builder
         */
        public GameInfo.Builder setBalanceUnit(String balanceUnit) {
            info.balanceUnit = balanceUnit;
            return this;
        }

        /**
         * 角色创建时间
         * @param roleCreateTime
         * @return Builder
         */
        public GameInfo.Builder setRoleCreateTime(long roleCreateTime) {
            info.roleCreateTime = roleCreateTime;
            return this;
        }

        /**
         * 角色等级变化时间
         * @param roleLevelChangeTime
         * @return Builder
         */
        public GameInfo.Builder setRoleLevelChangeTime(long roleLevelChangeTime) {
            info.roleLevelChangeTime = roleLevelChangeTime;
            return this;
        }

        /**
         * Hands over the instance being built; no field is required or validated, so an untouched
         * Builder gives a GameInfo with all defaults.
         */
        public GameInfo build() {
            return info;
        }
    }

    /**
     * Parses a JSON object string key by key, reading a field only when its key exists, so absent
     * keys keep the defaults. For example {"role_id":"7","level":30} gives roleId "7" and level
     * 30, with everything else null or 0.
     */
    public static GameInfo fromJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            GameInfo info = new GameInfo();
            if (obj.has("role_id")) {
                info.roleId = obj.getString("role_id");
            }
            if (obj.has("role_name")) {
                info.roleName = obj.getString("role_name");
            }
            if (obj.has("level")) {
                // getInt and getLong throw JSONException when a present value can't be read as a
                // number, which ends the whole parse through the catch below.
                info.level = obj.getInt("level");
            }
            if (obj.has("vip_level")) {
                info.vipLevel = obj.getInt("vip_level");
            }
            if (obj.has("server_id")) {
                info.serverId = obj.getLong("server_id");
            }
            if (obj.has("server_name")) {
                info.serverName = obj.getString("server_name");
            }
            if (obj.has("guild_id")) {
                info.guildId = obj.getLong("guild_id");
            }
            if (obj.has("guild")) {
                info.guild = obj.getString("guild");
            }
            if (obj.has("balance")) {
                info.balance = obj.getInt("balance");
            }
            if (obj.has("balance_unit")) {
                info.balanceUnit = obj.getString("balance_unit");
            }
            if (obj.has("role_create_time")) {
                info.roleCreateTime = obj.getLong("role_create_time");
            }
            if (obj.has("role_level_change_time")) {
                info.roleLevelChangeTime = obj.getLong("role_level_change_time");
            }
            return info;
        } catch (JSONException e) {
            // Any parse failure, from bad JSON text or an unreadable value, is only logged and
            // yields null, so callers must check the result for null; a partly filled object is
            // not returned.
            e.printStackTrace();
            return null;
        }
    }
}
