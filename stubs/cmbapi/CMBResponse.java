/*
 * Stand-in for the CMB app SDK's reply.
 */
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
