package com.tencent.ysdk.module.stat.impl;

/*
    Empty placeholder class
 */
class StatPlaceholder {

}
