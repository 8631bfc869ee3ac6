/*
 * Serializable holder for a fault description text and its id, both kept as public fields.
 */
package com.android.ratelvideo.orderadd.entity;

import java.io.Serializable;

/**
 * 故障原因描述实体
 */
public class FaultDesc implements Serializable {
	public String desc;
	public String desvId;
}
