package com.google.zxing.pdf417.a;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * 探测结果：图片的像素矩阵和找到的各个条码的顶点
 */
public final class b {

    private final BitMatrix a;
    private final List<ResultPoint[]> b;

    public b(BitMatrix bits, List<ResultPoint[]> points) {
        this.a = bits;
        this.b = points;
    }

    public BitMatrix a() {
        return a;
    }

    public List<ResultPoint[]> b() {
        return b;
    }
}
