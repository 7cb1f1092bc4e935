/*
 * Callback that receives a face audit result as an integer code.
 */
package com.syrelio.driver.face;

public interface FaceListener {
    void onFaceResult(int result);
}
