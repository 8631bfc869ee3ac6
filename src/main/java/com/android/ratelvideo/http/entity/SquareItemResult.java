/*
 * Describes one square entry, built either from explicit values or from a group summary.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class SquareItemResult implements Serializable {
    public int id;
    public int user_id;
    /**
     * 之前剧本id
     */
    public int play_id;
    /**
     * 新剧本id
     */
    public int new_play_id;
    /**
     * 剧本类型
     */
    public int play_type;
    public String play_title;
    public String play_cover;
    public int play_plot_id;
    public String created_at;
    public String updated_at;


    /**
     * new_play_id is parsed from the group's string when it is non-null and non-empty, otherwise
     * play_id is reused: "42" with play_id 7 gives 42, while null or "" gives 7. A non-numeric
     * string makes Integer.parseInt throw NumberFormatException. id, user_id and both timestamps
     * stay 0 or null.
     */
    public SquareItemResult(SquareGroupResult squareGroupResult) {
        this(squareGroupResult.play_id,
                squareGroupResult.new_play_id!=null&&!squareGroupResult.new_play_id.isEmpty()?Integer.parseInt(squareGroupResult.new_play_id):squareGroupResult.play_id,
                squareGroupResult.play_title,
                squareGroupResult.play_cover,
                squareGroupResult.play_type,
                squareGroupResult.play_plot_id);
    }


    public SquareItemResult(int play_id, int new_play_id, String play_title, String play_cover, int play_type, int play_plot_id) {
        this.play_id = play_id;
        this.new_play_id = new_play_id;
        this.play_title = play_title;
        this.play_cover = play_cover;
        this.play_type = play_type;
        this.play_plot_id = play_plot_id;
    }
}
