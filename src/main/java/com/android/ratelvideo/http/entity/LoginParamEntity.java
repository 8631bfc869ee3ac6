package com.android.ratelvideo.http.entity;

/**************************
 用户登录时的参数实体
 **************************/
public class LoginParamEntity {

}
