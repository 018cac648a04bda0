/*
 * Carries the detector's output to the decoder: the matrix that was searched (rotated 180 degrees
 * when the second pass found the codes) and one vertex array per code found.
 */
package com.google.zxing.pdf417.a;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * 探测结果：图片的像素矩阵和找到的各个条码的顶点
 */
public final class PDF417DetectorResult {

    private final BitMatrix bits;
    private final List<ResultPoint[]> points;

    public PDF417DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List<ResultPoint[]> getPoints() {
        return points;
    }
}
