/*
 * Wraps the RPSDK face-verification library in a lazily created singleton whose one listener field
 * is shared by every caller. init passes a context to the SDK. startFaceAudit opens the audit
 * screen for a token and turns the SDK outcome into an integer via AuditType.fromAudit.
 */
package com.syrelio.driver.face;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;

public class FaceManage {
    public static FaceManage getInstance(){
        if(instance == null){
            synchronized (FaceManage.class){
                if(instance == null){
                    instance = new FaceManage();
                }
            }
        }
        return instance;
    }

    private static FaceManage instance = null;
    private FaceListener listener;

    public void init(Context context){
        RPSDK.initialize(context);
    }

    public void setListener(FaceListener listener){
        this.listener = listener;
    }

    /**
     * 启动认证界面
     * @param authToken 认证令牌
     */
    public void startFaceAudit(String authToken, Context context){

        RPSDK.start(authToken, context, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String code, String message) {
                // The listener is read when the result arrives, so a listener set after start
                // still gets the result.
                listener.onFaceResult(AuditType.fromAudit(audit));
            }
        });

    }

}
