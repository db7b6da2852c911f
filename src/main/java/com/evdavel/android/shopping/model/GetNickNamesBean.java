/*
 * Carries a result, a message and an array of emId and nickName pairs, with getters and setters
 * only.
 */
package com.evdavel.android.shopping.model;

public class GetNickNamesBean {

    private String result;
    private String message;
    private ListBean[] list;

    /**
     * Starts list as an empty array so getList returns a non-null array until setList is given
     * null; result and message stay null.
     */
    public GetNickNamesBean() {
        list = new ListBean[]{};
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ListBean[] getList() {
        return list;
    }

    public void setList(ListBean[] list) {
        this.list = list;
    }

    /**
     * Static nested type, so entries can be created without an outer GetNickNamesBean instance.
     */
    public static class ListBean {

        private String emId;
        private String nickName;

        public String getEmId() {
            return emId;
        }

        public void setEmId(String emId) {
            this.emId = emId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
