/*
 * Channel identifiers, each paired with a fixed string that getName returns. FilterCPChannel uses
 * two of them.
 */
package com.galnotra.uni.sdk;

public enum SDKType {
    TYPE_MI("xiaomi"),
    TYPE_360("360"),
    TYPE_37WAN("37wan"),
    TYPE_ANZHI("anzhi"),
    TYPE_AYX("ayx"),
    TYPE_BAIDU("baidu"),
    TYPE_DANGLE("dangle"),
    /**
     * This constant and TYPE_HUAWEI1 are given the same string, so getName returns the same value
     * for both.
     */
    TYPE_HUAWEI("huawei1"),
    TYPE_UC("uc"),
    TYPE_OPPO("oppo"),
    TYPE_OPPO_INDIA("oppo_abroad"),
    TYPE_VIVO("vivo"),
    TYPE_MEIZU("meizu"),
    TYPE_WANDOUJIA("wandoujia"),
    TYPE_MUZHIWAN("muzhiwan"),
    TYPE_4399("4399"),
    TYPE_JINLI("jinli"),
    TYPE_LENOVO("lenovo"),
    TYPE_COOLPAD("coolpad"),
    TYPE_DOUYU("douyu"),
    TYPE_SAMSUNG("samsung"),
    TYPE_SAMSUNG1("samsung1"),
    TYPE_LESHI("leshi"),
    TYPE_YINGYONGBAO("yingyongbao"),
    TYPE_YINGYONGBAO1("lilith_yingyongbao"),
    TYPE_NUBIA("nubia"),
    TYPE_IQIYI("iqiyi"),
    TYPE_GUOPAN("guopan"),
    TYPE_KUAISHOU("kuaishou"),
    TYPE_BILIBILI("bilibili"),
    TYPE_HUAWEI1("huawei1"),
    TYPE_GAEA("gaea"),
    TYPE_HUAWEIABROAD("huaweioversea");

    /**
     * The stored string is separate from Enum.name(), which still returns the constant's
     * identifier, for example TYPE_MI rather than the string passed here.
     */
    SDKType(String name) {
        this.name = name;
    }

    /**
     * This field is assigned only in the constructor, so each constant's value stays fixed.
     */
    private String name;

    public String getName() {
        return this.name;
    }
}
