/*
 * Describes one payment order: order ID, price, exchange rate, currency unit, item identity and
 * text, a coin icon given as bytes or as a path, an extension string and an internal item ID. The
 * constructor is private, so a request is made through Builder, which writes into one instance
 * that build() returns. copyToBuilder goes the other way, feeding every field into a fresh Builder
 * so a request can be edited. toJSON and fromJSON map fields to snake_case keys, but neither
 * handles productNo or coinIconData, so those two do not survive a JSON round trip.
 */
package com.galnotra.uni.sdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明: 支付请求信息<br>&nbsp;&nbsp;&nbsp;&nbsp;
 */
public class PayRequest {

    /** 商品编号*/
    private String productNo;

    /** 订单号 */
    private String orderId;

    /** 订单金额 */
    private int price;

    /** 订单兑换比例 */
    private double exchangeRate;

    /** 订单的货币单位 */
    private String unit;

    /** 商品的ID */
    private String itemId;

    /** 商品期号 */
    private long itemIdSerial;

    /** 商品名称 */
    private String itemName;

    /** 商品的描述 */
    private String itemDesc;

    /** 游戏内货币位图数据 */
    private byte[] coinIconData;

    /** 游戏货币图标资源路径*/
    private String coinIconPath;

    /** 游戏上的扩展消息 */
    private String extension;

    /**
     * Item ID on the SDK side, per its setter; carried by copyToBuilder and stored under the key
     * internal_item_id in JSON.
     */
    private String internalItemId;

    private PayRequest() {
    }

    /**获取商品编号*/
    public String getProductNo() {
        return productNo;
    }

    /**设置商品编号*/
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * 获取订单号
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取金额
     * @return
     */
    public int getPrice() {
        return price;
    }

    /**
     * 获取汇率
     * @return
     */
    public double getExchangeRate() {
        return exchangeRate;
    }

    /**
     * 获取货币单位
     * @return
     */
    public String getUnit() {
        return unit;
    }

    /**
     * 获取商品ID
     * @return
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * 获取商品名称
     * @return
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * 获取商品描述
     * @return
     */
    public String getItemDesc() {
        return itemDesc;
    }

    /**
     * 获取扩展字段
     * @return
     */
    public String getExtension() {
        return extension;
    }

    /**
     * 获取期次号
     * @return
     */
    public long getItemIdSerial() {
        return itemIdSerial;
    }

    /**
     * 获取货币图标数据
     * @return
     */
    public byte[] getCoinIconData() {
        return coinIconData;
    }

    /**
     * 复制自身，创建一个builder对象，用于修改支付对象
     * @return
     */
    public Builder copyToBuilder() {
        // Builds the copy through the public setters, so all thirteen fields carry over. The coin
        // icon array is passed by reference, so the new request and this one share the same byte
        // array.
        Builder builder = new Builder();
        builder.setOrderId(this.orderId);
        builder.setPrice(this.price);
        builder.setExchangeRate(this.exchangeRate);
        builder.setUnit(this.unit);
        builder.setItemId(this.itemId);
        builder.setItemIdSerial(this.itemIdSerial);
        builder.setItemName(this.itemName);
        builder.setItemDesc(this.itemDesc);
        builder.setCoinIconData(this.coinIconData);
        builder.setExtension(this.extension);
        builder.setProductNo(productNo);
        builder.setCoinIconPath(this.coinIconPath);
        builder.setInternalItemId(this.internalItemId);
        return builder;
    }

    /**
     * Writes string fields only when they are not null, while price, exchange_rate and
     * item_id_serial are written every time, as 0 when unset. productNo and coinIconData never get
     * a key.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            if (orderId != null) {
                object.put("order_id", orderId);
            }
            object.put("price", price);
            object.put("exchange_rate", exchangeRate);
            if (unit != null) {
                object.put("unit", unit);
            }
            if (itemId != null) {
                object.put("item_id", itemId);
            }
            object.put("item_id_serial", itemIdSerial);
            if (itemName != null) {
                object.put("item_name", itemName);
            }
            if (itemDesc != null) {
                object.put("item_desc", itemDesc);
            }

            if (coinIconPath != null) {
                object.put("coin_icon_path", coinIconPath);
            }

            if (extension != null) {
                object.put("extension", extension);
            }

            if (internalItemId != null) {
                object.put("internal_item_id", internalItemId);
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is returned. For example,
            // an exchangeRate of NaN makes put throw at exchange_rate, which leaves out the unit,
            // item, icon path, extension and internal ID keys.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Unlike GameInfo.fromJSON, reads values with opt getters, which do not throw. A value of the
     * wrong type becomes a default such as 0 for optInt or NaN for optDouble, and the parse goes
     * on. Only malformed JSON text reaches the catch and returns null.
     */
    public static PayRequest fromJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Builder builder = new Builder();
            if (obj.has("order_id")) {
                builder.setOrderId(obj.optString("order_id"));
            }
            if (obj.has("price")) {
                // For example {"price":"abc"} gives price 0, and {"price":9.9} gives 9 because the
                // double is truncated to an int.
                builder.setPrice(obj.optInt("price"));
            }
            if (obj.has("exchange_rate")) {
                builder.setExchangeRate(obj.optDouble("exchange_rate"));
            }
            if (obj.has("unit")) {
                builder.setUnit(obj.optString("unit"));
            }
            if (obj.has("item_id")) {
                builder.setItemId(obj.optString("item_id"));
            }
            if (obj.has("item_id_serial")) {
                builder.setItemIdSerial(obj.optLong("item_id_serial"));
            }
            if (obj.has("item_name")) {
                builder.setItemName(obj.optString("item_name"));
            }
            if (obj.has("item_desc")) {
                builder.setItemDesc(obj.optString("item_desc"));
            }

            if (obj.has("coin_icon_path")) {
                builder.setCoinIconPath(obj.optString("coin_icon_path"));
            }

            if (obj.has("extension")) {
                builder.setExtension(obj.optString("extension"));
            }
            if (obj.has("internal_item_id")) {
                builder.setInternalItemId(obj.optString("internal_item_id"));
            }
            // Returns a request built only from present keys; productNo and coinIconData stay null
            // because no key is read for them.
            return builder.build();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建支付对象
     */
    public static final class Builder {
        /**
         * The one instance all setters write into; build() returns it without copying, so later
         * setter calls still change that request.
         */
        private PayRequest request;

        public Builder() {
            request = new PayRequest();
        }

        /**
         * 设置订单号，用于标识订单
         * @param orderId id
         * @return Builder
         */
        public Builder setOrderId(String orderId) {
            request.orderId = orderId;
            return this;
        }

        /**
         * 设置订单金额
         * @param price 金额
         * @return Builder
         */
        public Builder setPrice(int price) {
            request.price = price;
            return this;
        }

        /**
         * 币种的兑换比例
         * @param exchangeRate 转换率
         * @return Builder
         */
        public Builder setExchangeRate(double exchangeRate) {
            request.exchangeRate = exchangeRate;
            return this;
        }

        /**
         *  游戏内货币单位
         * @param unit 单位
         * @return Builder
         */
        public Builder setUnit(String unit) {
            request.unit = unit;
            return this;
        }

        /**
         * 商品ID，标识商品
         * @param itemId id
         * @return Builder
         */
        public Builder setItemId(String itemId) {
            request.itemId = itemId;
            return this;
        }

        /**
         * 商品期号，与商品id组合可以明确唯一商品
         * @param itemIdSerial id 序号
         * @return Builder
         */
        public Builder setItemIdSerial(long itemIdSerial) {
            request.itemIdSerial = itemIdSerial;
            return this;
        }

        /**
         * 设置商品名称
         * @param itemName 名称
         * @return Builder
         */
        public Builder setItemName(String itemName) {
            request.itemName = itemName;
            return this;
        }

        /**
         * 商品描述
         * @param itemDesc 描述
         * @return Builder
         */
        public Builder setItemDesc(String itemDesc) {
            request.itemDesc = itemDesc;
            return this;
        }

        /**
         * 游戏内货币位图数据，使用bytes来传递图形数据
         * @param coinIconData 数据
         * @return Builder
         */
        public Builder setCoinIconData(byte[] coinIconData) {
            // Stores the caller's array itself, not a copy, so later changes to it show through
            // getCoinIconData.
            request.coinIconData = coinIconData;
            return this;
        }

        /**
         * 设置游戏货币资源路径
         * @param coinIconPath 路径
         * @return Builder
         */
        public Builder setCoinIconPath(String coinIconPath) {
            request.coinIconPath = coinIconPath;
            return this;
        }

        /**
         * 设置SDK侧的商品ID
         * @param internalItemId id
         * @return
         */
        public Builder setInternalItemId(String internalItemId) {
            request.internalItemId = internalItemId;
            return this;
        }

        /**
         * 设置商品编号
         * @param productNo 商品编号
         */
        public Builder setProductNo(String productNo) {
            request.productNo = productNo;
            return this;
        }

        /**
         * 设置货币图标的资源ID
         * @param resId
         * @return
         */
        public Builder setCoinIconDataWithResourceId(final Context context, final int resId) {
            // Decodes the drawable resource and re-encodes it as PNG bytes into coinIconData. A
            // null context skips the work. Any Exception or Error is only logged, such as a null
            // bitmap from an undecodable resource or running out of memory. In each of these cases
            // coinIconData keeps its earlier value and the Builder is still returned.
            try {
                if (context != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    this.setCoinIconData(baos.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 扩展信息
         * @param extension 扩展信息字串
         * @return Builder
         */
        public Builder setExtension(String extension) {
            request.extension = extension;
            return this;
        }

        /**
         * No field is required or checked, so an untouched Builder gives a request with null
         * strings and zero numbers.
         */
        public PayRequest build() {
            return request;
        }
    }
}
