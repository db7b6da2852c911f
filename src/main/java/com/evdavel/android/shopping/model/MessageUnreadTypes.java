package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * One entry per message category. Each entry starts null and stays null until its setter is
 * called.
 */
public class MessageUnreadTypes implements Serializable {
    private MessageType notice;
    private MessageType activity;
    private MessageType inform;
    private MessageType consume;

    private MessageType store;

    public MessageType getNotice() {
        return notice;
    }

    public void setNotice(MessageType notice) {
        this.notice = notice;
    }

    public MessageType getActivity() {
        return activity;
    }

    public void setActivity(MessageType activity) {
        this.activity = activity;
    }

    public MessageType getConsume() {
        return consume;
    }

    public void setConsume(MessageType consume) {
        this.consume = consume;
    }

    public MessageType getInform() {
        return inform;
    }

    public void setInform(MessageType inform) {
        this.inform = inform;
    }


    public MessageType getStore() {
        return store;
    }

    public void setStore(MessageType store) {
        this.store = store;
    }

    /**
     * Inner, not static, so each instance needs an enclosing MessageUnreadTypes and is created as
     * outer.new MessageType().
     */
    public class MessageType {
        private String create_time;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUnread_number() {
            return unread_number;
        }

        public void setUnread_number(String unread_number) {
            this.unread_number = unread_number;
        }

        /**
         * The unread count is text, so parse it before any numeric comparison.
         */
        private String unread_number;

    }
}
