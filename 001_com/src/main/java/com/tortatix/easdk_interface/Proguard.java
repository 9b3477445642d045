package com.tortatix.easdk_interface;

/**
 * 标记接口：实现它的类是 SDK 对外的类型，混淆时保留类名与成员。
 */
public interface Proguard {
}
