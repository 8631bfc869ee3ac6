/*
 * Tree node for plot branches. Each node holds a floor level, a link to another node, a payload of
 * type T, an enabled flag, an optional list of Examine entries and a list of child nodes. getWidth
 * recursively computes the horizontal span a subtree needs from the default item width. The
 * no-argument constructor gives floor -1, no link and no payload.
 */
package com.android.ratelvideo.record.entity;

import com.android.ratelvideo.http.entity.Examine;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧情树
 *
 * @param <T> 自定义剧情
 */
public class VideoNode<T> {

    public static final int SPACE = 0;
    public static final int ITEM_DEFAULT_W = 220;
    public static final int ITEM_DEFAULT_H = 500;
    public static final int MAX_H_ITEM_NUM = 5;

    private VideoNode mVideoNode;

    private int mFloor;
    private boolean isEnable = true;
    private T mPlot;
    private List<Examine> examine = new ArrayList<>();
    private List<VideoNode<T>> mChildNodes = new ArrayList<>();

    public VideoNode() {
        mVideoNode = null;
        mFloor = -1;
        mPlot = null;
    }

    public VideoNode(int floor, VideoNode videoNode, T plot) {
        mVideoNode = videoNode;
        mFloor = floor;
        mPlot = plot;
    }

    public VideoNode getmVideoNode() {
        return mVideoNode;
    }

    public void setmVideoNode(VideoNode mVideoNode) {
        this.mVideoNode = mVideoNode;
    }

    public int getmFloor() {
        return mFloor;
    }

    public void setmFloor(int mFloor) {
        this.mFloor = mFloor;
    }

    /**
     * Example: two leaf children of 220 each give 440, plus one SPACE of 0, for 440. A leaf with
     * three Examine entries gives 660, and a bare leaf gives 220. Children take precedence over
     * Examine entries. Recursion goes as deep as the subtree.
     */
    public int getWidth() {
        int width = ITEM_DEFAULT_W;

        if (null != mChildNodes && !mChildNodes.isEmpty()) {
            int childSize = mChildNodes.size();
            if (0 == childSize) {
                return width;
            }

            width = 0;
            int i = 0;
            // item width sum
            for (i = 0; i < childSize; ++i) {
                width += mChildNodes.get(i).getWidth();
            }

            // add space between child items
            for (i = 0; i < childSize - 1; ++i) {
                width += SPACE ;
            }

        } else if (isTest() && examine != null && examine.size() != 0) {

            width = examine.size() * ITEM_DEFAULT_W;
        }

        return width;
    }

    /**
     * A node with at least one Examine entry counts as a test node; a null list set through
     * setExamine counts as not.
     */
    public boolean isTest() {

        return examine != null && examine.size() != 0;
    }

    public T getmPlot() {
        return mPlot;
    }

    public void setmPlot(T mPlot) {
        this.mPlot = mPlot;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public List<Examine> getExamine() {
        return examine;
    }

    public void setExamine(List<Examine> examine) {
        this.examine = examine;
    }

    public List<VideoNode<T>> getmChildNodes() {
        return mChildNodes;
    }

    public void setmChildNodes(List<VideoNode<T>> mChildNodes) {
        this.mChildNodes = mChildNodes;
    }
}
