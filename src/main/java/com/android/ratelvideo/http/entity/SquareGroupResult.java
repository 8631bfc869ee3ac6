/*
 * Groups square items under one play: its cover, ids, title and type, an item count and the item
 * list itself.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;
import java.util.List;

public class SquareGroupResult implements Serializable {
    public String play_cover;
    public int play_id;
    public String play_title;
    public int play_plot_id;
    public String new_play_id;
    public int play_type;
    public int count;
    public List<SquareItemResult> list;
}
