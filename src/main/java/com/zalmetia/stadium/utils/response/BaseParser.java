package com.zalmetia.stadium.utils.response;

/**
 * 返回数据解析器，直接转化
 */

public abstract class BaseParser<T> {

}
