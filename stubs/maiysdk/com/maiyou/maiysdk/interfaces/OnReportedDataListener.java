// Stand-in for the channel SDK com.maiyou.maiysdk, which cannot be had here (see MaiySDKManager).
package com.maiyou.maiysdk.interfaces;

public interface OnReportedDataListener {

    void reporteSuccess(ReportedDataCallback reportedDataCallback);

    void reporteError(ReporteErrorMsg reporteErrorMsg);
}
