/*
 * Holds the msg field of an error answer, filled by Gson.
 */
package com.aldemex.frame.net.extend.model;

/**
 * 错误应答内容，如 {"msg": "..."}
 */
public class Result {
    public String msg;
}
