/*
 * Translates a seat-change error code into a public code and an English message: 1001–1005 map to
 * 101001–101005, and 1007 maps to 101006.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * 将换座错误码映射为对外错误码及描述
 */
public class SeatErrorMapper {

    @NonNull
    public static Pair<Integer, String> getErrorInfo(int error) {

        Pair<Integer, String> errorInfo;
        // Any code without a case, including 1006 and 0, falls to 100012 "Unknown error.", so the
        // result is never null.
        switch (error) {
            case 1001: {
                errorInfo = new Pair<>(101001, "Invalid seat index.");
                break;
            }
            case 1002: {
                errorInfo = new Pair<>(101002,
                        "Only host user can call changeSeat().");
                break;
            }
            case 1003: {
                errorInfo = new Pair<>(101003, "No such role.");
                break;
            }
            case 1004: {
                errorInfo = new Pair<>(101004, "No such user, wrong userId.");
                break;
            }
            case 1005: {
                errorInfo = new Pair<>(101005, "Seat assignment failed.");
                break;
            }
            case 1007: {
                errorInfo = new Pair<>(101006,
                        "Host user can not call applyChangeSeat().");
                break;
            }
            default:
                errorInfo = new Pair<>(100012, "Unknown error.");
        }
        return errorInfo;
    }
}
