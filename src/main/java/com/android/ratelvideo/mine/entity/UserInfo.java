/*
 * Serializable user profile holding identity and personal details, contact and avatar data,
 * follower and content counts, follow flags and astro. The birthday is kept internally in seconds:
 * the seven-argument constructor divides a millisecond value by 1000 and getBirthday_time
 * multiplies it back. The setter and both copy methods move the stored value as it is.
 * copyUserInfo and copyUserInfo2 overwrite this instance in place from another one and differ in
 * how many fields they take.
 */
package com.android.ratelvideo.mine.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String user_id;
    private String name;
    private int sex;
    /**
     * Stored in seconds; getBirthday_time returns it in milliseconds.
     */
    private long birthday_time;
    private String signature;
    public String phone;
    public String avatar;
    public String address;
    public int fans_count;
    public int attention_count;
    public int likes_count;
    public int publish_play_count;
    public int drafts_play_count;
    public int collect_play_count;
    public boolean is_follow_each_other;
    public boolean is_follow;
    public String astro;

    public UserInfo() {
    }

    /**
     * birthday_time is taken in milliseconds and cut to whole seconds, so 123456 is stored as 123
     * and read back as 123000, losing the last three digits. Phone, avatar, counts and follow
     * flags stay at their defaults.
     */
    public UserInfo(String user_id, String name, int sex, long birthday_time, String signature, String address, String astro) {
        this.user_id = user_id;
        this.name = name;
        this.sex = sex;
        this.birthday_time = birthday_time / 1000;
        this.signature = signature;
        this.address = address;
        this.astro = astro;
    }

    /**
     * Copies only the profile fields: id, phone, name, sex, birthday, signature, address and
     * astro. Avatar, all counts and both follow flags keep their current values. The birthday is
     * copied in its stored seconds form, so no scaling happens.
     */
    public void copyUserInfo(UserInfo info) {
        this.user_id = info.user_id;
        this.phone = info.phone;
        this.name = info.name;
        this.sex = info.sex;
        this.birthday_time = info.birthday_time;
        this.signature = info.signature;
        this.address = info.address;
        this.astro = info.astro;
    }

    /**
     * Copies every field from info except astro, which is set from the astro argument. The
     * birthday again moves in seconds form. A null info throws NullPointerException at the first
     * read.
     */
    public void copyUserInfo2(UserInfo info, String astro) {
        this.phone = info.phone;
        this.avatar = info.avatar;
        this.address = info.address;
        this.fans_count = info.fans_count;
        this.attention_count = info.attention_count;
        this.likes_count = info.likes_count;
        this.publish_play_count = info.publish_play_count;
        this.drafts_play_count = info.drafts_play_count;
        this.collect_play_count = info.collect_play_count;
        this.is_follow_each_other = info.is_follow_each_other;
        this.is_follow = info.is_follow;
        this.user_id = info.user_id;
        this.name = info.name;
        this.sex = info.sex;
        this.birthday_time = info.birthday_time;
        this.signature = info.signature;
        this.astro = astro;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Scales the stored seconds back to milliseconds; a stored 123 returns 123000.
     */
    public long getBirthday_time() {
        return birthday_time * 1000;
    }

    /**
     * Stores the value unchanged, so callers must pass seconds; passing milliseconds makes the
     * getter return a value 1000 times larger.
     */
    public void setBirthday_time(long birthday_time) {
        this.birthday_time = birthday_time;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public boolean is_follow_each_other() {
        return is_follow_each_other;
    }

    public void setIs_follow_each_other(boolean is_follow_each_other) {
        this.is_follow_each_other = is_follow_each_other;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getPublish_play_count() {
        return publish_play_count;
    }

    public void setPublish_play_count(int publish_play_count) {
        this.publish_play_count = publish_play_count;
    }

    public int getDrafts_play_count() {
        return drafts_play_count;
    }

    public void setDrafts_play_count(int drafts_play_count) {
        this.drafts_play_count = drafts_play_count;
    }

    public int getCollect_play_count() {
        return collect_play_count;
    }

    public void setCollect_play_count(int collect_play_count) {
        this.collect_play_count = collect_play_count;
    }

    public boolean is_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getAstro() {
        return astro;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }
}
