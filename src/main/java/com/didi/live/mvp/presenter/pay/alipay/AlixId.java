package com.didi.live.mvp.presenter.pay.alipay;

public final class AlixId {

    /**
     * Ids are BASE_ID plus 1 to 4. Only RQF_PAY is used as a Handler message code here.
     */
    public final static int BASE_ID = 0x0;

    /** 依不同需求加入不同id **/
    public final static int RQF_PAY = BASE_ID + 1;

    public final static int RQF_INSTALL_CHECK = BASE_ID + 2;

    /** 下载安全插件失败 **/
    public final static int RQF_DOWNLOAD_FAILED = BASE_ID + 3;

    public final static int RQF_INSTALL_WITHOUT_DOWNLOAD = BASE_ID + 4;

}
