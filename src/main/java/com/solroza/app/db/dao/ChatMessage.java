/*
 * Holds one chat message record as a mutable bean: a nullable database key, numeric ids for chat,
 * creator, group and user, integer codes for chat, content, format, group and mode types, and text
 * fields for content, sender name, option and time. Every field is read and written only through
 * its getter and setter pair, with no validation or derived values.
 */
package com.solroza.app.db.dao;

public class ChatMessage {
    /**
     * Boxed Long so it can be null before the row has a key; every other numeric field is a
     * primitive that reads 0 when never set.
     */
    private Long _id;
    private long chatId;
    private long createId;
    private int chatType;
    private int conType;
    private String content;
    private String createName;
    /**
     * format, chatType, conType and groupType carry no listed codes here, so 0 is both the unset
     * value and a possible code.
     */
    private int format;
    private long groupId;
    private int groupType;
    private int imageVersion;// 头像版本
    private String option;
    /**
     * Kept as text and never parsed here, so sorting by this string sorts by characters, not by
     * instant.
     */
    private String time;
    private int type;// 聊天模式
    private long userId;
    /**
     * A plain int with no range check; a never-set message reads 0, which lands on the first
     * listed state.
     */
    private int status;// 0 已读 1 未读 2 发送中 3 发送失败

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getConType() {
        return conType;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(int imageVersion) {
        this.imageVersion = imageVersion;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
