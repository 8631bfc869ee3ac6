/*
 * Converts plot trees into upload parameters and back. The two getPlayObject overloads each build
 * a PlayParam holding one root PlotParam, and they fill its descendants recursively through
 * initChildPlots or initChildPlots1. If any converted plot has an empty title or a missing video,
 * the whole result is null rather than partial. getNodeByPlotParam and initNode go the other way,
 * rebuilding a linked VideoNode tree from PlotParam1 items. getPlayEntity makes a PlayEntity
 * summary from the first item of a list. Every method is static, shares no state and builds fresh
 * objects on each call.
 */
package com.android.ratelvideo.http.entity;

import android.text.TextUtils;
import android.util.Log;

import com.android.ratelvideo.record.entity.VideoNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a play id, a publish type and the top-level plot list; the static builders below put
 * exactly one root plot in that list.
 */
public class PlayParam {


    private int play_id;

    private int publish_type;

    /**
     * Stays null until set; a successful getPlayObject call sets it to a one-element list.
     */
    private List<PlotParam> play_plots;

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public int getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(int publish_type) {
        this.publish_type = publish_type;
    }

    public List<PlotParam> getPlay_plots() {
        return play_plots;
    }

    public void setPlay_plots(List<PlotParam> play_plots) {
        this.play_plots = play_plots;
    }

    /**
     * Returns null if either argument is null, the root has no plot, the root title is empty, the
     * root video is null, or any enabled descendant fails in initChildPlots. For example, a root
     * titled "A" with one enabled child whose video id is 0 gives null, not a tree without that
     * child.
     */
    public static PlayParam getPlayObject(PlayEntity playEntity, VideoNode<PlayPlotEntity> root, int publish_type) {
        if (playEntity == null) {
            return null;
        }
        if (root == null) {
            return null;
        }

        PlayParam playParam = new PlayParam();
        playParam.setPublish_type(publish_type);
        playParam.setPlay_id(playEntity.getPlay_id());
        List<PlotParam> playplots = new ArrayList<>();
        PlotParam plotParam = new PlotParam();
        plotParam.setPlay_id(playEntity.getPlay_id());
        // These checks run after playParam has been created, so a failure just drops the partly
        // built objects.
        if (root.getmPlot() == null) {
            return null;
        }
        if (TextUtils.isEmpty(root.getmPlot().getPlot_title())) {
            return null;
        }
        plotParam.setPlot_title(root.getmPlot().getPlot_title());
        plotParam.setWild_ball_punch_status(root.getmPlot().getWild_ball_punch_status());
        plotParam.setWild_ball_punch_win(root.getmPlot().getWild_ball_punch_win());
        // Examine data is copied only when the play type is 2; any other type sets it to null
        // explicitly, and children follow the same rule.
        if (playEntity.getPlay_type() != 2) {
            plotParam.setExamine(null);
        } else {
            plotParam.setExamine(root.getExamine());
        }
        // The root only needs a non-null video, so a root video id of 0 passes here, while a child
        // with id 0 fails in initChildPlots.
        VideoEntity videoEntity = root.getmPlot().getVideo();
        if (videoEntity == null) {
            return null;
        }
        plotParam.setPlay_plot_video_id(videoEntity == null ? 0 : videoEntity.getVideo_id());
        // A root whose getmChildNodes() returns null makes initChildPlots return false, so the
        // whole result is null; a root with no children must carry an empty list.
        boolean result = initChildPlots(playEntity, plotParam, root.getmChildNodes());
        if (!result) {
            return null;
        }
        playplots.add(plotParam);
        playParam.setPlay_plots(playplots);
        return playParam;
    }

    // Recursively converts the enabled child nodes; fails if any of them lacks a title or a video.
    private static boolean initChildPlots(PlayEntity playEntity, PlotParam parent, List<VideoNode<PlayPlotEntity>> children) {
        // A null child list counts as failure, not as "no children", so every node reached by the
        // recursion at the inner call needs a non-null, possibly empty, child list.
        if (playEntity == null || children == null || parent == null) {
            return false;
        }
        List<PlotParam> childPlayplots = new ArrayList<>();
        for (VideoNode<PlayPlotEntity> childernPlay : children) {
            // Null, plot-less and disabled nodes are skipped along with their whole subtree, so a
            // disabled branch never blocks the conversion.
            if (childernPlay == null || childernPlay.getmPlot() == null || !childernPlay.isEnable()) {
                continue;
            }

            // One untitled enabled child anywhere in the tree fails the whole conversion.
            if (TextUtils.isEmpty(childernPlay.getmPlot().getPlot_title())) {
                return false;
            }
            PlotParam plotParam = new PlotParam();
            plotParam.setPlay_id(playEntity.getPlay_id());
            plotParam.setPlot_title(childernPlay.getmPlot().getPlot_title());
            // Children take their counts from the plot's spend_ fields, while the root in this
            // overload never sets gift or usercp counts and keeps the default 0.
            plotParam.setGift_gold_count(childernPlay.getmPlot().getSpend_gift_gold_count());
            plotParam.setUsercp_count(childernPlay.getmPlot().getSpend_usercp_count());
            plotParam.setWild_ball_punch_status(childernPlay.getmPlot().getWild_ball_punch_status());
            plotParam.setWild_ball_punch_win(childernPlay.getmPlot().getWild_ball_punch_win());
            if (playEntity.getPlay_type() != 2) {
                plotParam.setExamine(null);
            } else {
                plotParam.setExamine(childernPlay.getExamine());
            }

            VideoEntity videoEntity = childernPlay.getmPlot().getVideo();
            // Unlike the root, a child video must be present and have a non-zero id.
            if (videoEntity == null || videoEntity.getVideo_id() == 0) {
                return false;
            }
            plotParam.setPlay_plot_video_id(videoEntity == null ? 0 : videoEntity.getVideo_id());
            // Recursion depth equals the depth of the tree, and a failure deep down returns false
            // through every level.
            boolean result = initChildPlots(playEntity, plotParam, childernPlay.getmChildNodes());
            if (!result) {
                return false;
            }
            childPlayplots.add(plotParam);
        }
        // The list is attached only after every child succeeds; on failure the parent's children
        // stay null, because PlotParam objects are created fresh.
        parent.setChildren(childPlayplots);
        return true;
    }

    /**
     * Builds a root VideoNode with no parent, enabled, whose floor is node_id + 1; for example,
     * node_id 0 gives floor 1. Returns null only when source is null.
     */
    public static VideoNode<PlayPlotEntity> getNodeByPlotParam(int positionIndex, PlotParam1 source) {
        if (source == null) {
            return null;
        }

        VideoNode<PlayPlotEntity> result = new VideoNode<>();
        result.setmVideoNode(null);
        result.setmFloor(source.getNode_id() + 1);
        result.setEnable(true);
        PlayPlotEntity playPlotEntity = new PlayPlotEntity();
        playPlotEntity.setPlot_title(source.getPlot_title());
        playPlotEntity.setPlay_plot_id(source.getId());
        // The video is copied only when present: the source's aliyun_video_id goes into video_url
        // and its id into video_id.
        if (source.getVideo() != null) {
            VideoEntity videoEntity = new VideoEntity();
            VideoEntity1 videoEntity1 = source.getVideo();
            videoEntity.setVideo_title(videoEntity1.getVideo_title());
            videoEntity.setVideo_url(videoEntity1.getAliyun_video_id());
            videoEntity.setVideo_image(videoEntity1.getVideo_image());
            videoEntity.setVideo_id(videoEntity1.getId());
            playPlotEntity.setVideo(videoEntity);
        }
        result.setmPlot(playPlotEntity);

        // A root with a null or empty child list gets no setmChildNodes call at all.
        if (source.getChildrent() != null && source.getChildrent().size() != 0) {
            initNode(positionIndex, result, source.getChildrent());
        }

        return result;
    }

    /**
     * Recursively creates one enabled VideoNode per non-null PlotParam1, links each to its parent
     * through setmVideoNode, and gives it floor node_id + 1. A null child list returns without
     * touching the parent, while an empty list sets an empty child list.
     */
    private static void initNode(int positionIndex, VideoNode<PlayPlotEntity> parent, List<PlotParam1> childrens) {
        if (childrens == null || parent == null) {
            return;
        }

        List<VideoNode<PlayPlotEntity>> children = new ArrayList<>();
        for (PlotParam1 temp : childrens) {
            if (temp == null) {
                continue;
            }

            VideoNode<PlayPlotEntity> node = new VideoNode<>();
            node.setmVideoNode(parent);
            node.setmFloor(temp.getNode_id() + 1);
            node.setEnable(true);
            PlayPlotEntity playPlotEntity = new PlayPlotEntity();
            playPlotEntity.setPlot_title(temp.getPlot_title());
            playPlotEntity.setPlay_plot_id(temp.getId());
            if (temp.getVideo() != null) {
                VideoEntity videoEntity = new VideoEntity();
                VideoEntity1 videoEntity1 = temp.getVideo();
                videoEntity.setVideo_title(videoEntity1.getVideo_title());
                videoEntity.setVideo_url(videoEntity1.getAliyun_video_id());
                videoEntity.setVideo_image(videoEntity1.getVideo_image());
                videoEntity.setVideo_id(videoEntity1.getId());
                playPlotEntity.setVideo(videoEntity);
            }
            node.setmPlot(playPlotEntity);
            // Recursion happens before the node is added, so each subtree is complete by the time
            // it joins the parent's list.
            initNode(positionIndex, node, temp.getChildrent());
            children.add(node);
        }
        parent.setmChildNodes(children);

    }

    /**
     * Reads only the first list element; a null or empty list, or a null first element, returns
     * null. The source's Lidx becomes the likes count and its Ridx the visit count, both turned
     * into strings, so a value of 12 is stored as "12".
     */
    public static PlayEntity getPlayEntity(List<PlotParam1> childer) {
        if (childer == null || childer.size() == 0) {
            return null;
        }
        PlotParam1 source = childer.get(0);
        if (source == null) {
            return null;
        }

        PlayEntity playEntity = new PlayEntity();
        UserEntity userEntity = new UserEntity();
        userEntity.setUser_id(source.getUser_id());
        playEntity.setUser(userEntity);

        PlayPlotEntity playPlotEntity = new PlayPlotEntity();
        playPlotEntity.setPlay_plot_id(source.getId());
        playPlotEntity.setPlot_title(source.getPlot_title());
        if (source.getVideo() != null) {
            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setVideo_id(source.getVideo().getId());
            videoEntity.setVideo_image(source.getVideo().getVideo_image());
            videoEntity.setVideo_title(source.getVideo().getVideo_title());
            videoEntity.setVideo_url(source.getVideo().getAliyun_video_id());
            playPlotEntity.setVideo(videoEntity);
        }
        playEntity.setRoot_play_plot(playPlotEntity);
        playEntity.setPlay_id(source.getPlay_id());
        // The plot's description is stored as the play's description.
        playEntity.setPlay_description(source.getPlot_description());
        playEntity.setPlay_likes_count("" + source.getLidx());
        playEntity.setPlay_visit_count("" + source.getRidx());
        return playEntity;
    }

    /**
     * rEdit is dereferenced before any check, so it must be non-null. Unlike the node overload,
     * only the first play_plot entry is used, the root takes gift and usercp counts, examine is
     * never set, and a root video id of 0 passes.
     */
    public static PlayParam getPlayObject(REdit rEdit, int publish_type) {
        PlayEntity playEntity = rEdit.getPlay();
        List<PlotParam1> root = rEdit.getPlay_plot();
        if (playEntity == null) {
            return null;
        }
        if (root == null || root.isEmpty()) {
            return null;
        }
        PlotParam1 plotParam1 = root.get(0);
        PlayParam playParam = new PlayParam();
        playParam.setPublish_type(publish_type);
        playParam.setPlay_id(playEntity.getPlay_id());
        List<PlotParam> playplots = new ArrayList<>();
        PlotParam plotParam = new PlotParam();
        plotParam.setPlay_id(playEntity.getPlay_id());
        // The null check on the first entry comes after the parameter objects are created; on
        // failure they are simply discarded.
        if (plotParam1 == null) {
            return null;
        }
        if (TextUtils.isEmpty(plotParam1.getPlot_title())) {
            return null;
        }
        plotParam.setPlot_title(plotParam1.getPlot_title());
        plotParam.setGift_gold_count(plotParam1.getGift_gold_count());
        plotParam.setUsercp_count(plotParam1.getUsercp_count());
        plotParam.setWild_ball_punch_status(plotParam1.getWild_ball_punch_status());
        plotParam.setWild_ball_punch_win(plotParam1.getWild_ball_punch_win());
        VideoEntity1 videoEntity = plotParam1.getVideo();
        if (videoEntity == null) {
            return null;
        }
        plotParam.setPlay_plot_video_id(videoEntity == null ? 0 : videoEntity.getId());
        // A null child list on the root fails here, but deeper nodes may have null lists because
        // initChildPlots1 recurses only into non-empty ones.
        boolean result = initChildPlots1(playEntity, plotParam, plotParam1.getChildrent());
        if (!result) {
            return null;
        }
        playplots.add(plotParam);
        playParam.setPlay_plots(playplots);
        return playParam;
    }

    /**
     * Works like initChildPlots for PlotParam1 input, without the enabled flag or the examine
     * rule, and logs a numbered code under tag "pp_test" for each failure: 1 to 3 for null
     * arguments, 4 for an empty title, 5 for a missing video or a video id of 0.
     */
    private static boolean initChildPlots1(PlayEntity playEntity, PlotParam parent, List<PlotParam1> children) {
        if (playEntity == null) {
            Log.e("pp_test", "1");
            return false;
        }
        if (children == null) {
            Log.e("pp_test", "2");
            return false;
        }
        if (parent == null) {
            Log.e("pp_test", "3");
            return false;
        }

        List<PlotParam> childPlayplots = new ArrayList<>();
        for (PlotParam1 childernPlay : children) {
            if (childernPlay == null) {
                continue;
            }
            if (TextUtils.isEmpty(childernPlay.getPlot_title())) {
                Log.e("pp_test", "4");
                return false;
            }
            PlotParam plotParam = new PlotParam();
            plotParam.setPlay_id(playEntity.getPlay_id());
            plotParam.setPlot_title(childernPlay.getPlot_title());
            plotParam.setGift_gold_count(childernPlay.getGift_gold_count());
            plotParam.setUsercp_count(childernPlay.getUsercp_count());
            plotParam.setWild_ball_punch_status(childernPlay.getWild_ball_punch_status());
            plotParam.setWild_ball_punch_win(childernPlay.getWild_ball_punch_win());
            VideoEntity1 videoEntity = childernPlay.getVideo();
            if (videoEntity == null || videoEntity.getId() == 0) {
                Log.e("pp_test", "5");
                return false;
            }
            plotParam.setPlay_plot_video_id(videoEntity == null ? 0 : videoEntity.getId());
            // Leaves with a null or empty list are not recursed into, so their PlotParam children
            // stay null instead of becoming an empty list.
            if (childernPlay.getChildrent() != null && !childernPlay.getChildrent().isEmpty()) {
                boolean result = initChildPlots1(playEntity, plotParam, childernPlay.getChildrent());
                if (!result) {
                    return false;
                }
            }
            childPlayplots.add(plotParam);
        }
        parent.setChildren(childPlayplots);
        return true;
    }
}
