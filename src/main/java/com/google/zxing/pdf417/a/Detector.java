/*
 * Locates PDF417 symbols in a binarized image by scanning rows for the start and stop guard
 * patterns and returning up to eight corner points per symbol. The public detect gets the black
 * matrix and scans it; if nothing is found, it scans a rotated copy, and the result carries
 * whichever matrix was scanned. For each symbol, findVertices looks for the start pattern and
 * then, from that pattern's top-right point, for the stop pattern. findRowsWithPattern tests every
 * fifth row with findGuardPattern, climbs to the first row of a match and follows it down.
 * findGuardPattern accepts a window of runs when patternMatchVariance scores it low. Only the
 * static pattern tables are shared.
 */
package com.google.zxing.pdf417.a;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 *
 * 探测图片中的pdf417条码
 */

public final class Detector {

    // 起始图案、终止图案的点在结果数组中的下标
    private static final int[] INDEXES_START_PATTERN = {0, 4, 1, 5};
    /**
     * findRowsWithPattern returns top-left, top-right, bottom-left and bottom-right points. These
     * tables send the start corners to slots 0, 4, 1, 5 and the stop corners to 6, 2, 7, 3, so
     * slots 0 and 1 are the symbol's left edge (top, bottom) and slots 2 and 3 its right edge.
     */
    private static final int[] INDEXES_STOP_PATTERN = {6, 2, 7, 3};
    // 起始图案、终止图案
    private static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    /**
     * Widths are given in modules: the start pattern spans 17 modules and the stop pattern 18.
     */
    private static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * @param pattern   扫描得到的各段像素宽度
     * @param startLine 要匹配的图案
     * @param variance  单段允许的最大误差（按单位宽度计）
     * @return 平均误差，不匹配时为正无穷
     */
    private static float patternMatchVariance(int[] pattern, int[] startLine, float variance) {
        // pattern and startLine must have the same length; the caller sizes its counters from the
        // pattern table.
        int total = 0;
        float unitBarWidth;
        int patternLength = 0;
        for (int i = 0; i < pattern.length; i++) {
            total += pattern[i];
            patternLength += startLine[i];
        }
        // Fewer pixels than modules cannot be scaled to a module width, so the window is rejected.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;//正无穷
        }
        unitBarWidth = (float) total / patternLength;
        // The allowance becomes pixels. For the start pattern, counters {16,2,2,2,2,2,2,6} total
        // 34 pixels, so one module is 2.0 pixels, each run may be off by 1.6 pixels, and the score
        // is 0.
        variance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int x = 0; x < pattern.length; x++) {
            int i = pattern[x];
            float v = startLine[x] * unitBarWidth;
            // Absolute difference between the measured run and its expected pixel width.
            float var = i > v ? pattern[x] - v : v - pattern[x];
            //如果单段的误差大于允许值
            if (var > variance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += var;
        }
        //平均误差
        return totalVariance / total;
    }

    public static PDF417DetectorResult detect(BinaryBitmap pImg, Map<DecodeHintType, ?> hints, boolean multiple)
            throws NotFoundException {
        // getBlackMatrix can throw NotFoundException, which is passed on to the caller.
        BitMatrix img = pImg.getBlackMatrix();
        List<ResultPoint[]> barcodeCoordinates = detect(multiple, img);
        if (barcodeCoordinates.isEmpty()) {
            // 未找到时把图片旋转180度再找一次
            img = img.clone();
            img.rotate180();
            barcodeCoordinates = detect(multiple, img);
        }
        return new PDF417DetectorResult(img, barcodeCoordinates);
    }

    private static List<ResultPoint[]> detect(boolean multiple, BitMatrix img) {
        List<ResultPoint[]> barcodeCoordinates = new ArrayList<ResultPoint[]>();
        int row = 0;
        int column = 0;
        boolean foundBarcodeInRow = false;
        while (row < img.getHeight()) {
            ResultPoint[] vertices = findVertices(img, row, column);
            // A symbol counts as found if either its start pattern's top-left point or its stop
            // pattern's bottom-right point was set.
            if (vertices[0] != null || vertices[3] != null) {
                foundBarcodeInRow = true;
                barcodeCoordinates.add(vertices);
                if (!multiple) {//单个的直接跳出循环
                    break;
                }
                // 从已找到条码的顶点处继续查找
                if (vertices[2] != null) {
                    // The next search starts on the same top row, to the right of the symbol: from
                    // the stop pattern's top-right point, or from the start pattern's top-right
                    // point when no stop pattern was found.
                    column = (int) vertices[2].getX();
                    row = (int) vertices[2].getY();
                } else {
                    column = (int) vertices[4].getX();
                    row = (int) vertices[4].getY();
                }
            } else {
                if (foundBarcodeInRow) {//上一次找到了条码，从已找到条码的最低行之下重新开始
                    column = 0;
                    foundBarcodeInRow = false;
                    // After the last symbol in a band, scanning restarts at column 0 below the
                    // lowest bottom edge (slots 1 and 3), plus 5 rows, so the same band is not
                    // found again.
                    for (ResultPoint[] barcodeCoordinate : barcodeCoordinates) {
                        if (barcodeCoordinate[1] != null) {
                            row = Math.max(row, (int) barcodeCoordinate[1].getY());
                        }
                        if (barcodeCoordinate[3] != null) {
                            row = Math.max(row, (int) barcodeCoordinate[3].getY());
                        }
                    }
                    row += 5;
                    continue;
                }
                // A miss with no earlier hit in this band ends the scan.
                break;
            }
        }
        return barcodeCoordinates;
    }

    /**
     * destination    要修改的数组
     * source         要处理的值列表
     * sourceOffsets  要赋值到哪个位置上下标列表
     */
    private static void copyToResult(ResultPoint[] destination,
                          ResultPoint[] source,
                          int[] sourceOffsets) {
        for (int i = 0; i < sourceOffsets.length; i++) {
            // Slot i of source is written to slot sourceOffsets[i] of destination, so the offsets
            // array must not be longer than source.
            destination[sourceOffsets[i]] = source[i];
        }
    }

    /**
     * Attempts to locate a guard pattern in a row of a black/white image.
     *
     * @param bitArray    the bitarray to search for guard pattern
     * @param leftOffset  offset of bitArray left starting point(x轴) for searching.
     * @param row         row which is being processed
     * @param rightMax    search can stop by at this rightMax X
     * @param startJump   要匹配的图案
     * @param foundPatern 中间变量，记录各段的像素宽度
     * @return int[] start and end（象素坐标） of pattern,
     * null if pattern is not found
     */
    private static int[] findGuardPattern(BitMatrix bitArray,
                           int leftOffset,
                           int row,
                           int rightMax,
                           boolean whiteFirst,
                           int[] startJump,
                           int[] foundPatern) {
        Arrays.fill(foundPatern, 0, foundPatern.length, 0);//中间变量全部重置为0
        int patternLength = startJump.length;
        boolean SearchOf = whiteFirst;
        int totals = 0;
        // 起点像素为黑时，向左最多回退3个像素
        while (bitArray.get(leftOffset, row) && leftOffset > 0) {
            // Steps left at most three times, so a start inside a black run moves back toward that
            // run's edge.
            if (totals++ >= 3) {
                break;
            }
            leftOffset--;
        }
        int counterPosition = 0;
        int patternStart = leftOffset;
        int x = leftOffset;
        //向右处理图片
        while (x < rightMax) {
            boolean pixel = bitArray.get(x, row);
            // With SearchOf false, a black pixel extends the current run; once SearchOf flips, a
            // white pixel does. Runs therefore alternate colour.
            boolean notEndCondition = pixel ^ SearchOf;
            if (notEndCondition) {
                // If the scan starts on white, counter 0 stays 0 and the first white run is
                // counted in slot 1.
                foundPatern[counterPosition]++;
            } else {//颜色变化
                // The last counter's run has just ended, so the window holds a full pattern's
                // worth of runs and can be scored.
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(foundPatern, startJump, 0.8F) < 0.42F) {
                        // The end x is the first pixel after the pattern.
                        return new int[]{patternStart, x};//满足匹配的时候返回起始位置和结束位置
                    }
                    //不匹配时丢掉前两段，继续向右匹配
                    patternStart += foundPatern[0] + foundPatern[1];
                    System.arraycopy(foundPatern, 2, foundPatern, 0, patternLength - 2);
                    foundPatern[patternLength - 2] = 0;
                    foundPatern[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The pixel that changed colour is the first pixel of the next run.
                foundPatern[counterPosition] = 1;
                SearchOf = !SearchOf;
            }
            x++;
        }
        // 扫描到行尾时再做最后一次判断
        if (counterPosition == patternLength - 1) {
            if (patternMatchVariance(foundPatern, startJump, 0.8F) < 0.42F) {
                return new int[]{patternStart, x - 1};
            }
        }
        return null;
    }

    private static ResultPoint[] findVertices(BitMatrix image, int row, int column) {
        int imgH = image.getHeight();// 图片的高度
        int imgW = image.getWidth();// 图片的宽度

        ResultPoint[] result = new ResultPoint[8];
        copyToResult(result, findRowsWithPattern(image, imgH, imgW, row, column, START_PATTERN), INDEXES_START_PATTERN);
        if (result[4] != null) {
            column = (int) result[4].getX();
            row = (int) result[4].getY();
        }
        copyToResult(result, findRowsWithPattern(image, imgH, imgW, row, column, STOP_PATTERN), INDEXES_STOP_PATTERN);
        return result;
    }

    // 从startRow开始逐行查找图案，返回图案上下边缘的四个点
    private static ResultPoint[] findRowsWithPattern(BitMatrix image,
                                   int i_limit,
                                   int j_limit,
                                   int startRow,
                                   int column,
                                   int[] startJump) {
        ResultPoint[] paddingCorner = new ResultPoint[4];
        int[] counters = new int[startJump.length];
        boolean found = false;

        while (startRow < i_limit) {
            // Every search in this method looks for black first, starting at the given column.
            int[] paddingLine = findGuardPattern(image, column, startRow, j_limit, false, startJump, counters);
            if (paddingLine != null) {
                //向上延伸到图案消失的前一行
                while (startRow > 0) {
                    startRow--;
                    int[] before = findGuardPattern(image, column, startRow, j_limit, false, startJump, counters);
                    if (before == null) {
                        startRow++;
                        break;
                    }
                    paddingLine = before;
                }
                paddingCorner[0] = new ResultPoint(paddingLine[0], startRow);
                paddingCorner[1] = new ResultPoint(paddingLine[1], startRow);
                found = true;
                break;
            }
            startRow += 5;
        }

        // When nothing is found, startRow has reached i_limit, so the gap is 1 and the height
        // check below leaves all corners null.
        int stopRow = startRow + 1;
        if (found) {
            int skippedRowCount = 0;
            int[] extremities = {(int) paddingCorner[0].getX(), (int) paddingCorner[1].getX()};
            while (stopRow < i_limit) {
                // Each row is searched from the previous left edge and must end within 4 pixels of
                // the previous bounds at both ends.
                int[] rowLoc = findGuardPattern(image, extremities[0], stopRow, j_limit, false, startJump, counters);
                // 与上一行位置相近时继续向下，否则最多允许连续跳过25行
                if (rowLoc != null
                        && Math.abs(extremities[0] - rowLoc[0]) < 5
                        && Math.abs(extremities[1] - rowLoc[1]) < 5) {
                    skippedRowCount = 0;
                } else {
                    // Up to 26 non-matching rows in a row are absorbed while the old bounds are
                    // kept; the 27th ends the walk.
                    if (skippedRowCount > 25) {
                        break;
                    }
                    skippedRowCount++;
                    rowLoc = extremities;
                }
                stopRow++;
                extremities = rowLoc;
            }
            // Removes the trailing misses plus the row the loop stepped past. Last match at row
            // 200 with 26 misses gives a stopRow of 227, minus 27, which is 200.
            stopRow -= skippedRowCount + 1;
            paddingCorner[2] = new ResultPoint(extremities[0], stopRow);
            paddingCorner[3] = new ResultPoint(extremities[1], stopRow);
        }
        // 高度太小时不算找到
        if (stopRow - startRow < 10) {
            for (int i = 0; i < paddingCorner.length; i++) {
                paddingCorner[i] = null;
            }
        }
        return paddingCorner;
    }
}
