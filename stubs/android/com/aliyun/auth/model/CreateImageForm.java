/*
 * Stands in for the Aliyun VOD auth SDK's create-image reply (not served by any registry).
 */
package com.aliyun.auth.model;

public class CreateImageForm {
}
