/*
 * Stand-in for the CMB app SDK's callback interface.
 */
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse resp);
}
