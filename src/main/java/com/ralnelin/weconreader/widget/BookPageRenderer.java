/*
 * Paginates and draws one chapter of a plain-text book at a time on an Android Canvas. openChapter
 * memory-maps the chapter file, and nextPage and prevPage move the byte window
 * bufferBegin..bufferEnd forward or back, crossing into the neighbouring chapter at either edge.
 * layoutPage decodes source lines from bufferEnd and wraps them to the content width. It stops
 * when the accumulated baseline would pass the text-area bottom, and it appends ascending page-end
 * offsets to pageOffsets. Backward paging reads those offsets, and they are written as a JSON list
 * whenever a page reaches the chapter end, then read back on the next open. drawPage paints the
 * background, the wrapped rows and the header and footer info from these shared layout fields,
 * with every size derived from the view width and height given to the constructor.
 */
package com.ralnelin.weconreader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookMenu;
import com.ralnelin.weconreader.been.setting.ReadBg;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 书籍页面渲染器：负责文本分页、字体排版、页面绘制与分页缓存。
 * <p>
 * 主要职责：
 * <ul>
 *   <li>按章节加载 MappedByteBuffer，逐行读取并分页</li>
 *   <li>计算文本区域（顶部信息栏、分割线等）并在 Canvas 上绘制</li>
 *   <li>前/后翻时查找页边界，维护 pageOffsets 分页缓存</li>
 *   <li>样式变更（字号、行距、颜色、背景）响应并重排</li>
 * </ul>
 */
public class BookPageRenderer {

    // ======================================================================
    // 布局常量 —— 基于 viewWidth 按比例计算
    // ======================================================================
    /** 水平边距 = viewWidth / 18，即左右各留约 5.5% 空白 */
    private static final int MARGIN_DIVISOR = 18;
    /** 页眉页脚小字号 = contentWidth / 26 */
    private static final int TEXT_SIZE_DIVISOR = 26;
    /** 章节标题字号 = contentWidth / 14 */
    private static final int TITLE_SIZE_DIVISOR = 14;

    /**
     * Created on first use by ensureGson and shared by openChapter, which parses the page cache,
     * and saveChapterOffsets, which writes it.
     */
    private Gson gson;
    // ======================================================================
    // 核心数据成员
    // ======================================================================
    /** 当前章节文本的内存映射缓冲区，用于逐行随机访问文件内容 */
    private MappedByteBuffer fileBuffer = null;
    /** 当前章节文件总字节数，用于计算阅读进度百分比 */
    public int fileLength = 0;
    /** 当前页首在章节内的字节偏移 */
    public int bufferBegin = 0;
    /** 当前页尾在章节内的字节偏移，分页时每读一行递增，作为分页游标 */
    public int bufferEnd = 0;
    /** 文本文件编码，默认 UTF-8 */
    private String charsetName = "UTF-8";
    /** 页面背景图（纹理），为 null 时回退为纯色 bgColor */
    private Bitmap backgroundBitmap = null;
    /** 当前已排版的正文行列表，由 layoutPage() 填充 */
    private Vector<String> pageLines = new Vector<String>();
    /** 正文字号（像素），由 layoutText 设置 */
    public float fontSize = 0;
    /** 页眉/页脚小字号（像素），基于 contentWidth/TEXT_SIZE_DIVISOR 计算 */
    private float textSize = 0;
    /** 行间距（像素），可通过 setLineSpacing 动态调整 */
    private float lineSpacing = 0;
    /** 主题索引，-1=夜间模式，其余为 ReadBg 中的预设主题下标 */
    private int bgIndex = 0;
    /** 正文文字颜色（来自 ReadBg.TEXT_COLORS 或 NIGHT_TEXT_COLORS） */
    private int textColor = 0xff000000;
    /** 辅助文字颜色（来自 ReadBg.OTHER_COLORS / NIGHT_OTHER_COLORS，用于页眉、页脚等次要信息） */
    private int otherColor = 0xff000000;
    /** 纯色背景色（来自 ReadBg.BG_COLORS），当 backgroundBitmap 为 null 时生效 */
    public int bgColor = 0xfff0f0f0;
    /** 水平边距（像素）= viewWidth/MARGIN_DIVISOR，由 computeMargins() 计算 */
    private float horizontalMargin = 0;
    /** 页眉区域高度（像素），2.5 倍 textSize */
    private float headerHeight = 0;
    /** 当前页最后一行正文的 Y 坐标，由 drawContent 记录 */
    private float lastLineY = 0;
    /** 当前章节序号（从 1 开始） */
    public int chapterIndex = 1;

    /** 当前页是否为章节标题页（首页），决定 drawContent 走正文还是标题绘制分支 */
    private boolean isTitlePage = false;
    /** 章节名绘制颜色 */
    private int titleColor = 0xff000000;
    /** 标题页中标题占用的行数，用于区分标题区域与正文区域 */
    private int titleLineCount = 1;
    /** 章节名文字大小 = contentWidth/TITLE_SIZE_DIVISOR */
    private float titleFontSize = 60;
    /** 正文 Paint */
    private Paint textPaint;
    /** 信息 Paint，绘制页眉、页脚等小字信息 */
    private Paint infoPaint;
    /** 分隔线 Paint，由 drawDivider 延迟创建 */
    private Paint linePaint;
    /** 章节标题 Paint，使用 titleFontSize 和 titleColor */
    private Paint titlePaint;
    /** 调试用辅助线 Paint，仅当 showDebug=true 时绘制 */
    private Paint debugPaint;
    /** 调试模式开关，开启时绘制辅助线 */
    private boolean showDebug = false;

    /** 已缓存的分页偏移列表。每个值为一页结束时的字节偏移，由 layoutPage 填充 */
    private List<Integer> pageOffsets = new ArrayList<Integer>();
    /** 段间附加间距（像素）= 1.25 倍 lineSpacing */
    private float paragraphGap;
    /** 自定义字体，设置后 Paint 使用该字体，否则使用等宽字体 */
    private Typeface customTypeface;
    /** 每页可容纳的正文行数 */
    private int linesPerPage;

    /** 构造时传入的 View 宽度与高度 */
    private int viewWidth;
    private int viewHeight;
    /** 内容宽度 = viewWidth - horizontalMargin*2 */
    private float contentWidth;
    /** 正文可用高度 = viewHeight - headerHeight*1.5，用于计算 linesPerPage */
    private float contentHeight;
    /** 书籍信息：书名和 bookId */
    private BookInfo bookInfo;
    /** Context 引用，用于读取资源 */
    private Context context;
    /** 当前章节的 BookMenu 数据：用于获取 menuId、menuName 等 */
    public BookMenu currentMenu;
    /** 章节列表 */
    private List<BookMenu> menuList;
    /** 当前页进度文本（如 "45.3%"），由 updatePercent 更新 */
    public String percentText;
    /** 当前时间字符串，用于页脚的时间显示 */
    public String timeText;

    /**
     * 构造阅读区文本渲染器。
     * <p>
     * 按顺序：加载自定义字体(loadFont) → 计算边距(computeMargins) → 计算标题字号
     * (computeTitleSize) → 创建 Paint 画笔组(initPaints) → 计算页眉高度/行距
     * → 创建正文画笔并计算每页行数(layoutText)。
     * 最后调用 setBgIndex 应用主题颜色。
     */
    public BookPageRenderer(int viewWidth, int viewHeight, int textSize,
                            int bgIndex, Context context, BookInfo bookInfo, List<BookMenu> menuList) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.bookInfo = bookInfo;
        this.context = context;
        this.menuList = menuList;
        // loadFont has to run before any Paint exists, because initPaints and layoutText read
        // customTypeface when they choose each Paint's typeface.
        loadFont(context);
        // Worked sizes for a 1080x1920 view: horizontalMargin = 1080/18 = 60 and contentWidth =
        // 960. computeTitleSize needs this contentWidth and gives titleFontSize = 960/14 ≈ 68.6.
        computeMargins();
        computeTitleSize();
        // initPaints also sets textSize (960/26 ≈ 36.9 in that example), which computeHeaderHeight
        // reads next, so these two calls cannot swap.
        initPaints();
        computeHeaderHeight();
        // lineSpacing becomes 0.8 × horizontalMargin, 48 px in the example. layoutText below needs
        // both headerHeight and lineSpacing to size and count rows.
        computeLineSpacing();
        layoutText(textSize);
        // This call comes last because applyBgTheme sets the colour on textPaint, which exists
        // only after layoutText. Until then every Paint carries the default black field colours.
        setBgIndex(bgIndex);
    }

    /** 设置页脚显示的时间字符串 */
    public void setTimeText(String strTime) {
        // drawHeader and drawDebugGuides measure timeText, so it should be set before drawPage
        // runs.
        timeText = strTime;
    }

    /**
     * 渲染完整一页的画面。
     * 调用顺序固定：背景与正文行 → 调试线 → 百分比(右下) → 书名(左上) → 时间(左下) → 章节名(中下) → 章节序号(右上)。
     * 最后 updatePercent() 更新 percentText。
     */
    public void drawPage(Canvas canvas) {
        // drawContent lays the page out when pageLines is empty and paints the background, so
        // everything drawn after it lands on top.
        drawContent(canvas);
        drawDebugGuides(canvas);
        drawPercent(canvas);
        drawBookName(bookInfo.bookName, canvas);
        drawTime(canvas);
        drawHeader(currentMenu, canvas);
        drawChapterProgress(canvas);
        // percentText is computed from the same bufferEnd that drawPercent used, so getPercentText
        // reports the page just drawn.
        updatePercent();
        canvas.save();
    }

    /**
     * 返回当前页的前 4 行（去掉全角空格）拼接为预览文本。
     */
    public String getPreviewText() {
        StringBuffer buf = new StringBuffer();
        Vector<String> vset = new Vector<String>();
        // Copies rows until the copy holds four (the break fires once the size exceeds 3). A
        // shorter page gives a shorter preview, and an empty page gives "".
        for (String line : pageLines) {
            vset.add(line);
            if (vset.size() > 3) {
                break;
            }
        }
        for (String line : vset) {
            // trim plus removing U+3000 strips the two full-width spaces that layoutPage puts at
            // the start of each paragraph.
            buf.append(line.trim().replace("\u3000", ""));
        }
        return buf.toString();
    }

    /**
     * 绘制背景图纹理：按行列平铺至整个画布。
     * 仅当选取的是图片型主题（bgIndex=3/4/5）时 backgroundBitmap 才不为 null。
     */
    public void drawBackground(Canvas canvas) {
        //处理背景图片
        Paint paint = new Paint();
        // backgroundBitmap must be non-null here; drawContent only calls this method in that case.
        int iWidth = backgroundBitmap.getWidth();
        int iHeight = backgroundBitmap.getHeight();
        // Tiles start at the top-left corner. With a 256-px-wide bitmap on a 1080-px view, the
        // columns start at x = 0, 256, 512, 768 and 1024, and the canvas edge clips the last one.
        for (int iX = 0; iX < viewWidth; iX += iWidth) {
            for (int iY = 0; iY < viewHeight; iY += iHeight) {
                canvas.drawBitmap(backgroundBitmap, iX, iY, paint);
            }
        }
    }

    /**
     * 排版阅读区域：设置正文字号（非正数时取 horizontalMargin）→ 创建 textPaint → 计算 linesPerPage。
     * linesPerPage = contentHeight/(fontSize+lineSpacing)。
     */
    public void layoutText(int fontSize) {
        // A non-positive size falls back to horizontalMargin, which is 60 px on a 1080-px-wide
        // view.
        if (fontSize > 0)
            this.fontSize = fontSize;
        else
            this.fontSize = horizontalMargin;
        // A fresh textPaint replaces the old one, so its size, colour and typeface are all set
        // again here.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.LEFT); //从左到右对齐

        textPaint.setTextSize(getFontSize());
        textPaint.setColor(textColor);
        textPaint.setTypeface(hasCustomFont() ? customTypeface : Typeface.MONOSPACE);

        // One and a half header heights are reserved. With headerHeight ≈ 92.3 and viewHeight
        // 1920, contentHeight ≈ 1781.5.
        contentHeight = viewHeight - headerHeight * 3 / 2;
        float lineheight = getFontSize() + getLineSpacing();
        // paragraphGap is fixed here from the current spacing; setFontSize and setLineSpacing
        // later leave it unchanged.
        paragraphGap = getLineSpacing() * 1.25f;
        // Worked: fontSize 48 and lineSpacing 48 give a 96-px row and linesPerPage =
        // (int)(1781.5/96) = 18. Only calcPrevPageStart uses this count; layoutPage decides page
        // ends by pixel height instead.
        linesPerPage = (int) (contentHeight / lineheight); // 计算行数
    }

    /** 创建页眉页脚小字 infoPaint、标题 titlePaint 和调试 debugPaint */
    private void initPaints() {
        // textSize depends on contentWidth, so computeMargins must already have run. The same
        // value sizes infoPaint and, after this method, the header height.
        textSize = contentWidth / TEXT_SIZE_DIVISOR;
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setTextAlign(Align.LEFT); //从左到右对齐
        infoPaint.setTextSize(textSize);
        infoPaint.setColor(otherColor);
        infoPaint.setTypeface(hasCustomFont() ? customTypeface : Typeface.MONOSPACE);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Align.LEFT); //从左到右对齐
        titlePaint.setTextSize(titleFontSize);
        titlePaint.setColor(titleColor);
        titlePaint.setTypeface(hasCustomFont() ? customTypeface : Typeface.MONOSPACE);
        // drawContent and drawDebugGuides recolour debugPaint before each use, so the red set here
        // is only its starting value.
        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setTextAlign(Align.LEFT); //从左到右对齐
        debugPaint.setTextSize(titleFontSize);
        debugPaint.setColor(Color.RED);
        debugPaint.setTypeface(hasCustomFont() ? customTypeface : Typeface.MONOSPACE);
    }

    private void computeTitleSize() {
        // A title row then holds about contentWidth/titleFontSize ≈ 14 characters on any width.
        // layoutPage and calcPrevPageStart both split the chapter name with this ratio.
        titleFontSize = contentWidth / TITLE_SIZE_DIVISOR;
    }

    private void computeMargins() {
        horizontalMargin = viewWidth / (float) MARGIN_DIVISOR;
        contentWidth = viewWidth - horizontalMargin * 2;
    }

    private void computeHeaderHeight() {
        // headerHeight is 2.5 × textSize, about 92.3 px for textSize 36.9. drawContent and
        // layoutPage start y at this value, and viewHeight minus it is the text-area bottom.
        headerHeight = textSize * 5 / 2;
    }

    private void computeLineSpacing() {
        // Spacing scales with the view width, not with the font size: 48 px on a 1080-px view.
        lineSpacing = horizontalMargin * 0.8f;
    }

    /**
     * 在页脚中间绘制当前章节名（位于时间与百分比之间居中）。
     * 本章已读完且当前章节有 contentLittle 时不绘制。
     */
    private void drawHeader(BookMenu currentMenu, Canvas canvas) {
        // The chapter name is skipped when isContentEmpty holds, that is, when the chapter is
        // fully read and currentMenu has a non-empty contentLittle.
        if (!isContentEmpty()) {
            int stopY = viewHeight - (int) getFooterMargin();
            infoPaint.setColor(otherColor);
            // sb only gathers the measured widths for the log line at the end; it does not affect
            // drawing.
            StringBuilder sb = new StringBuilder();
            // The left slot is the time text plus one margin. The right slot is the width of the
            // widest percentage, "999.9%", plus one margin, so the name does not move as the
            // percentage changes.
            int iOffset = (int) horizontalMargin;
            int timeWidth = (int) infoPaint.measureText(timeText) + iOffset;
            sb.append("timeWidth-->").append(timeWidth);
            int nameWidth, percentWidth;
            if (currentMenu != null) {
                // The name is shortened by StringUtils.ellipsize with limit 16 before it is
                // measured, so the measured width matches the drawn text.
                String menuName = StringUtils.ellipsize(currentMenu.menuName, 16);
                percentWidth = (int) infoPaint.measureText("999.9%") + iOffset;
                sb.append(" nPercentWidth-->").append(percentWidth);
                nameWidth = (int) infoPaint.measureText(menuName);
                sb.append(" nNameWidth-->").append(nameWidth);
                // Centres the name in the gap between the two slots. A time slot of 160, a percent
                // slot of 190 and a name of 300 on a 1080 view give 160 + (1080-190-160-300)/2 =
                // 375. A name wider than the gap makes the half negative and shifts it left into
                // the time slot.
                int nameOffset = timeWidth + (viewWidth - percentWidth - timeWidth - nameWidth) / 2;
                sb.append(" titleWidth-->").append(nameOffset);
                canvas.drawText(menuName, nameOffset, stopY, infoPaint);
            } else {
                canvas.drawText("", timeWidth, stopY, infoPaint);
            }
            Logger.log(sb.toString());
        }
    }

    /** 在页眉下方 y=2*textSize 处绘制横向分隔线 */
    private void drawDivider(Canvas canvas) {
        // linePaint is built once and keeps the otherColor current at that moment; later theme
        // changes do not recolour it.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(otherColor);
            // Views wider than 480 px get a 2-px stroke; narrower ones get 1 px.
            if(viewWidth > 480) {
                linePaint.setStrokeWidth(2);
            }else {
                linePaint.setStrokeWidth(1);
            }
        }
        // The line sits at y = 2 × textSize, inside the header band, which is 2.5 × textSize tall.
        canvas.drawLine(horizontalMargin, textSize*2, viewWidth-horizontalMargin, textSize*2, linePaint);
    }

    /** 绘制背景和正文内容（标题页先画标题行，再画正文行）。由 drawPage 调用 */
    private void drawContent(Canvas canvas) {
        // drawHorizontalLine draws with whatever colour debugPaint holds, so it is recoloured here
        // and again to blue before the rows.
        debugPaint.setColor(Color.BLACK);
        // After nextPage or prevPage, pageLines is already filled. After refreshPage, updateLayout
        // or resetReading it is empty, and the page is then laid out here from bufferEnd.
        if (pageLines.size() == 0) {
            pageLines = layoutPage(); // 换页时从这里读取
        }
        // An empty layout, for example at bufferEnd == fileLength or with no chapter file, leaves
        // the canvas untouched, background included.
        if (pageLines.size() > 0) {
            if (backgroundBitmap == null) {
                canvas.drawColor(bgColor); // 纯色背景
            } else {
                drawBackground(canvas);
            }
            // Rows start at headerHeight and each one adds its height, following the same sums as
            // layoutPage, so every row lands where the layout measured it.
            float y = headerHeight;
            drawHorizontalLine(canvas, y); // 画正文上边界线
            drawHorizontalLine(canvas, viewHeight - y); // 画正文下边界线
            int i;
            debugPaint.setColor(Color.BLUE);
            for (i = 0; i < pageLines.size(); i++) {
                if (isTitlePage) {
                    // Title rows advance by titleFontSize, plus lineSpacing from the second row
                    // on, and are drawn with titlePaint. Later rows go through drawLineAt with
                    // textPaint.
                    if (i < titleLineCount) { // 标题行
                        y += titleFontSize; // 累加实际行高
                        if (i > 0) { // 加上行距
                            y += getLineSpacing();
                        }
                        textPaint.setTextAlign(Align.LEFT);
                        drawHorizontalLine(canvas, y);
                        canvas.drawText(pageLines.get(i), horizontalMargin,
                                y, titlePaint);
                    } else {
                        y = drawLineAt(canvas, y, i);
                    }
                } else {
                    y = drawLineAt(canvas, y, i);
                }
                // After the loop, lastLineY is the baseline of the page's last row;
                // isLastLineNearBottom compares it with a third of the view height.
                lastLineY = y;
            }
        }
    }

    /**
     * 计算并绘制某一行正文。y 值随行递增 fontSize + lineSpacing，段首行（非第一行）再加 paragraphGap。
     * 不满行宽的行以全角空格补满；StringUtils 判定需要时两端对齐（drawJustified）。
     */
    private float drawLineAt(Canvas canvas, float y, int i) {
        // Each row adds fontSize, plus lineSpacing for every row but the page's first, plus
        // paragraphGap when it opens with two full-width spaces. This is the same sum layoutPage
        // made when it decided the row fits.
        y += getFontSize(); // 实际行高
        if (i > 0) {
            y += getLineSpacing(); // 加上行距
        }
        String line = pageLines.get(i);
        if (startsWithIndent(line) && i > 0) {
            y += paragraphGap; // 段首空行
        }
        // 用全角空格补满行宽
        int diff = (int) (contentWidth / fontSize - line.length());
        for (int j = 0; j < diff; j++) {
            line += "\u3000";
        }
        // StringUtils.needJustify, applied to the padded row, alone decides between justified
        // drawing and plain left-aligned drawing.
        if (StringUtils.needJustify(line)) {
            drawJustified(canvas, line, y, textPaint);
        } else {
            textPaint.setTextAlign(Align.LEFT);
            canvas.drawText(line, horizontalMargin, y, textPaint);
        }
        drawHorizontalLine(canvas, y); // 画行下方线
        return y;
    }

    /** 在页脚右侧绘制本章阅读进度百分比，按 bufferEnd/fileLength 计算 */
    private void drawPercent(Canvas canvas) {
        infoPaint.setColor(otherColor);
        // Worked: bufferEnd 4530 of fileLength 10000 gives 0.453, which "#0.0" formats as "45.3%".
        float percent = (float) (bufferEnd * 1.0 / fileLength);
        DecimalFormat df = new DecimalFormat("#0.0");
        String strPercent = df.format(percent * 100) + "%";
        // x comes from the width of "999.9%", not of the drawn string, so the value starts at the
        // same x whatever its digits.
        int startX = viewWidth - (int) infoPaint.measureText("999.9%") - (int) horizontalMargin;
        // The footer baseline sits getFooterMargin pixels above the bottom edge; drawTime and
        // drawHeader use the same baseline.
        int stopY = viewHeight - (int) getFooterMargin();
        canvas.drawText(strPercent, startX, stopY, infoPaint);
    }

    /** 在页眉左侧绘制书名，y = textSize*4/3 */
    private void drawBookName(String strBookName, Canvas canvas) {
        // The baseline is 4/3 × textSize, about 49.2 px for textSize 36.9, inside the 2.5 ×
        // textSize header band. drawChapterProgress uses the same baseline on the right.
        float stopY = textSize + textSize / 3;
        infoPaint.setColor(otherColor);
        // A null name draws the empty string, which shows nothing.
        if (strBookName != null) {
            canvas.drawText(strBookName, horizontalMargin, stopY, infoPaint);
        } else {
            canvas.drawText("", horizontalMargin, stopY, infoPaint);
        }
    }

    /** 在页脚左侧绘制 timeText，位置在 viewHeight-footerMargin */
    private void drawTime(Canvas canvas) {
        infoPaint.setColor(otherColor);
        int startX = (int) horizontalMargin;
        int stopY = viewHeight - (int) getFooterMargin();
        // Nothing is drawn while timeText is null, that is, before setTimeText. The empty-string
        // call puts no pixels on the canvas.
        if (timeText != null) {
            canvas.drawText("", startX, stopY, infoPaint);
            canvas.drawText(timeText, startX, stopY, infoPaint);
        }
    }

    /** 在 (viewWidth-timeW-1-horizontalMargin, 2*textSize) 处绘制系统时间 */
    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("unused")
    private void drawClock(Canvas canvas) {
        // Formats the current time as 24-hour "HH:mm". x is chosen so the text ends 1 px plus one
        // margin from the right edge, on the 2 × textSize baseline.
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        String strTime = formatTime.format(new Date());
        canvas.drawText(strTime,
                viewWidth - (int) infoPaint.measureText(strTime) - 1 - horizontalMargin, textSize * 2, infoPaint);
    }

    /** 在页眉右侧绘制章节序号 chapterIndex/menuList.size() */
    private void drawChapterProgress(Canvas canvas) {
        // With no chapter list nothing is drawn. Otherwise the text reads like "3/120" and is
        // right-aligned by measuring it, ending 1 px plus one margin from the right edge.
        if (menuList == null) {
            return;
        }
        int iCount = menuList.size();
        String strNum = chapterIndex + "/" + iCount;
        canvas.drawText(strNum,
                viewWidth - (int) infoPaint.measureText(strNum) - 1 - horizontalMargin, textSize + textSize / 3, infoPaint);
    }

    /** 绘制调试辅助线（左右边界线、书名和时间的文字边框、中间三分之一区域的两条竖线），仅当 showDebug=true 时绘制 */
    private void drawDebugGuides(Canvas canvas) {
        if (showDebug) {
            debugPaint.setColor(Color.RED);
            canvas.drawLine(horizontalMargin, 0, horizontalMargin, viewHeight, debugPaint);
            canvas.drawLine(viewWidth - horizontalMargin, 0, viewWidth - horizontalMargin, viewHeight, debugPaint);
            Rect rect = new Rect();
            // getTextBounds returns a box relative to the baseline origin, so offsetting it by
            // (margin, baseline) outlines the drawn book name. bookInfo.bookName and timeText must
            // be non-null here.
            infoPaint.getTextBounds(bookInfo.bookName, 0, bookInfo.bookName.length(), rect);
            int startX = (int) horizontalMargin;
            int stopY = (int) (textSize + textSize / 3);
            rect.offset(startX, stopY);
            canvas.drawRect(rect, debugPaint);
            drawHorizontalLine(canvas, textSize/3);
            drawHorizontalLine(canvas, stopY);
            rect = new Rect();
            infoPaint.getTextBounds(timeText, 0, timeText.length(), rect);
            startX = (int) horizontalMargin;
            stopY = viewHeight - (int) getFooterMargin();
            drawHorizontalLine(canvas, stopY);
            rect.offset(startX, stopY);
            canvas.drawRect(rect, debugPaint);
            drawHorizontalLine(canvas, stopY);
            drawHorizontalLine(canvas, stopY-textSize);
            float[] pts = new float[8];
            // The two vertical lines bound the middle third of the width: on a 1080 view
            // firstSplit is 360, and the lines sit at x = 360 and 720.
            int firstSplit = viewWidth /3;
            pts[0] = viewWidth / 2 - firstSplit /2;
            pts[1] = 0;
            pts[2] = viewWidth / 2 - firstSplit /2;
            pts[3] = viewHeight;
            pts[4] = viewWidth/2 + firstSplit/2;
            pts[5] = 0;
            pts[6] = viewWidth/2 + firstSplit/2;
            pts[7] = viewHeight;
            canvas.drawLines(pts, debugPaint);
        }
    }

    /**
     * Draws only when showDebug is on, so drawContent and drawLineAt can call it for every row
     * without visible effect otherwise.
     */
    private void drawHorizontalLine(Canvas canvas, float y) {
        if (showDebug) {
            canvas.drawLine(0, y, viewWidth, y, debugPaint);
        }
    }

    private float getFooterMargin() {
        // Read from resources on each call. Resources.getDimension returns the R.dimen.dp_10 value
        // already converted to pixels for the display.
        return context.getResources().getDimension(R.dimen.dp_10);
    }

    // ======================================================================
    // 章节加载与分页核心逻辑
    // ======================================================================

    /**
     * 打开指定章节的文本文件（通过 MappedByteBuffer 内存映射）。
     * <p>
     * 同时尝试读取分页缓存文件（JSON 数组，记录已分页的各页偏移），
     * 若缓存文件存在则填充 pageOffsets。
     * 写分页缓存时由 layoutPage 内部调用 saveChapterOffsets()。
     */
    public void openChapter(int index) throws IOException {
        // chapterIndex and the emptied pageOffsets change before any check, even when the file is
        // missing. bufferBegin and bufferEnd are left for callers such as nextPage and prevPage to
        // position.
        chapterIndex = index;
        pageOffsets.clear();
        Logger.log("openBook currentMenuId====%d", chapterIndex);
        // findMenuId also points currentMenu at the entry it finds; layoutPage and
        // calcPrevPageStart read the chapter name from it.
        int menuId = findMenuId(chapterIndex);
        if (menuId > 0) {
            // The path is ROOT_DIR/bookcon/<bookId>/<index>.t, formatted with the default locale.
            String filePath = String.format(Locale.getDefault(), "%s/bookcon/%d/%d.t", PreferenceHelper.ROOT_DIR, bookInfo.bookId, index);
            File menuFile = new File(filePath);
            boolean exists = menuFile.exists();
            Logger.log("menuFile.exists====%b", exists);
            if (exists) {
                // The length is cast to int; one MappedByteBuffer can map at most
                // Integer.MAX_VALUE bytes.
                fileLength = (int) menuFile.length();
                RandomAccessFile raf = new RandomAccessFile(menuFile, "r");
                try {
                    fileBuffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLength);
                } finally {
                    // Closing the file right after mapping is allowed, because a mapped buffer
                    // stays valid independently of the channel that created it.
                    raf.close();
                }
                // 读取分页缓存
                File pageNumFile = AppUtils.getPageCacheFile(bookInfo.bookId, index);
                exists = pageNumFile.exists();
                Logger.log("pageNumFile.exists:%s", exists);
                if (exists) {
                    String jsonContent = FileUtils.readFile(pageNumFile.getAbsolutePath());
                    // Only a non-empty list other than "[]" is parsed. A missing, empty or
                    // empty-list cache leaves pageOffsets empty, and page ends then come from
                    // layout alone.
                    if(!TextUtils.isEmpty(jsonContent) && !"[]".equals(jsonContent)){
                        ensureGson();
                        List<Integer> jsonList = gson.fromJson(jsonContent, new TypeToken<List<Integer>>(){}.getType());
                        if(!jsonList.isEmpty()) {
                            // The offsets are appended after the clear above, so the list holds
                            // only this chapter's offsets.
                            pageOffsets.addAll(jsonList);
                        }
                    }
                    Logger.log("pageNumFile.Content:%s,pageNumList:%s", jsonContent, pageOffsets);
                }

            } else {
                // With no file, fileLength 0 keeps layoutPage's loop from running, so the page
                // comes out empty.
                fileLength = 0;
                fileBuffer = null;
            }

        } else {
            fileLength = 0;
            fileBuffer = null;
        }
    }

    /** 从下标 menuId-1 开始在 menuList 中查找该 menuId 的章节并设为 currentMenu；找不到返回 0 */
    protected int findMenuId(int menuId) {
        // Chapter numbers start at 1 and list indexes at 0, so id n is first looked for at index
        // n-1.
        if (menuList.size() >= menuId - 1) {
            int step = 0;
            // Steps down when the entry's id is larger and up when it is smaller, and stops once
            // the direction flips. Example: looking for 5, index 4 holds 7, so it steps to 3;
            // index 3 holds 4, the direction turns to +1, and the search ends with 0. currentMenu
            // is then left at the last entry visited.
            for (int i = menuId - 1; i >= 0 && i < menuList.size(); ) {
                currentMenu = menuList.get(i);
                if (currentMenu != null && currentMenu.menuId == menuId) {
                    // Returns the id itself; openChapter only tests it for being greater than 0.
                    return currentMenu.menuId;
                }
                int dir = currentMenu.menuId > menuId ? -1 : 1;
                if (step != 0 && dir != step) {
                    break;
                }
                step = dir;
                i += step;
            }
        }
        return 0;
    }

    /** 更新百分比 = bufferEnd/fileLength，保留 1 位小数 */
    private void updatePercent() {
        // Uses the same formula and format as drawPercent and keeps the result for getPercentText.
        float percent = (float) (bufferEnd * 1.0 / fileLength);
        DecimalFormat df = new DecimalFormat("#0.0");
        percentText = df.format(percent * 100) + "%";
    }

    public String getPercentText() {
        return percentText;
    }

    public float getBeginPercent() {
        // Gives the page start as a fraction of the chapter's bytes, for example 2500/10000 =
        // 0.25; getEndPercent does the same for the page end.
        return (float) (bufferBegin * 1.0 / fileLength);
    }

    public float getEndPercent() {
        return (float) (bufferEnd * 1.0 / fileLength);
    }

    /**
     * 从指定偏移向前读取一行，返回从该行起始到 pos 的字节。
     */
    protected byte[] readPrevLine(int pos) {
        // The result runs from the start of the line before pos up to pos, so its length is what
        // rewindToPage subtracts to step back one line.
        int end = pos; // 向前查找 pos 之前的换行符，其后作为本行开始
        int i;
        byte tmpB;
        if (charsetName.equals("UTF-16LE")) {
            // Scans back one byte at a time for the UTF-16LE newline pair 0x0a,0x00. The pair
            // right before pos, the line's own ending, is skipped, and the start is placed just
            // after the first earlier pair. The UTF-16BE branch does the same with the pair
            // 0x00,0x0a.
            for (i = pos - 2; i > 0; i--) {
                tmpB = fileBuffer.get(i);
                byte nextB = fileBuffer.get(i + 1);
                if (tmpB == 0x0a && nextB == 0x00 && i != end - 2) {
                    i += 2;
                    break;
                }
            }
        } else if (charsetName.equals("UTF-16BE")) {
            for (i = pos - 2; i > 0; i--) {
                tmpB = fileBuffer.get(i);
                byte nextB = fileBuffer.get(i + 1);
                if (tmpB == 0x00 && nextB == 0x0a && i != end - 2) {
                    i += 2;
                    break;
                }
            }
        } else {
            // Single-byte scan. Example: for "ab\ncd\n" with pos 6, the '\n' at 5 is the line's
            // own ending and is skipped, the one at 2 stops the scan, and bytes 3..5 ("cd\n") are
            // returned.
            i = pos - 1;
            while (i > 0) {
                tmpB = fileBuffer.get(i);
                if (tmpB == '\n' && i != end - 1) {
                    i++;
                    break;
                }
                // A literal backslash followed by 'n' just before i also ends the scan, with i
                // left just after that two-character sequence.
                if (fileBuffer.get(i - 1) == 'n' && fileBuffer.get(i - 2) == '\\') {
                    break;
                }
                i--;
            }
        }
        // Reaching the front of the buffer without finding a newline returns everything from
        // offset 0.
        if (i < 0) {
            i = 0;
        }
        byte[] buf = new byte[end - i];
        for (int j = 0; j < end - i; j++) {
            buf[j] = fileBuffer.get(i + j);
        }
        return buf;
    }

    /**
     * 从指定偏移向后读取一行（包含换行符；单字节编码下也把字面的反斜杠加 r 序列当作行尾），返回该行字节。
     */
    protected byte[] readNextLine(int pos) {
        // Returns the bytes from pos up to and including the line ending, so callers advance by
        // the array length. At pos == fileLength it returns an empty array.
        int i = pos;
        byte tmpB;
        if (charsetName.equals("UTF-16LE")) {
            // UTF-16 reads two bytes per step and stops after the pair 0x0a,0x00 (LE) or 0x00,0x0a
            // (BE). A single trailing byte is not included.
            while (i < fileLength - 1) {
                tmpB = fileBuffer.get(i++);
                byte nextB = fileBuffer.get(i++);
                if (tmpB == 0x0a && nextB == 0x00) {
                    break;
                }
            }
        } else if (charsetName.equals("UTF-16BE")) {
            while (i < fileLength - 1) {
                tmpB = fileBuffer.get(i++);
                byte nextB = fileBuffer.get(i++);
                if (tmpB == 0x00 && nextB == 0x0a) {
                    break;
                }
            }
        } else {
            while (i < fileLength) {
                tmpB = fileBuffer.get(i++);
                if (tmpB == '\n') {
                    break;
                }
                // In the single-byte branch, a literal backslash followed by 'r' also ends the
                // line. If another backslash follows, that backslash and the byte after it are
                // consumed too, so the four-character text sequence backslash-r-backslash-n is
                // returned whole.
                if (tmpB == '\\') {
                    if (fileBuffer.get(i++) == 'r') {
                        if (fileBuffer.get(i++) == '\\') {
                            fileBuffer.get(i++); // 跳过其后的 n
                        }
                        break;
                    }
                }
            }
        }
        // Copies with absolute get, which leaves the buffer's position unchanged.
        byte[] buf = new byte[i - pos];
        for (int j = 0; j < i - pos; j++) {
            buf[j] = fileBuffer.get(pos + j);
        }
        return buf;
    }

    /**
     * 计算上一章最后一页的起始字节偏移。
     * <p>
     * 当 pageOffsets.size()>1 时直接返回倒数第二个缓存值；
     * 否则从 0 开始按行重新分页，取最后一页的起点。
     */
    private int calcPrevPageStart() {
        int fileBegin;
        // Each cache entry is a page end, so the second-to-last entry is where the last page
        // starts: [1200, 2500, 3100] gives 2500. With one entry or none, the chapter is paginated
        // again from offset 0.
        if (pageOffsets.size() > 1) {
            fileBegin = pageOffsets.get(pageOffsets.size() - 2);
        } else {
            Vector<String> linesPage = new Vector<String>();
            int linesPerPage = this.linesPerPage;
            // The chapter name is split the way layoutPage splits it, so the first page's row
            // count includes the title rows.
            int nCharsPerRow = (int) (contentWidth / titleFontSize);
            String menuName = currentMenu.menuName;
            while (menuName.length() > 0) {
                if (menuName.length() >= nCharsPerRow) {
                    linesPage.add(menuName.substring(0, nCharsPerRow));
                    menuName = menuName.substring(nCharsPerRow);
                } else {
                    linesPage.add(menuName.substring(0, menuName.length()));
                    menuName = menuName.substring(menuName.length());
                }
            }
            // Example: linesPerPage 18 and a two-row title give iEnd = 17, so the first boundary
            // is taken when the row list reaches 17 rows, and later boundaries every 18 rows. Rows
            // are counted without paragraph gaps or pixel heights.
            int iEnd = linesPerPage - (linesPage.size() - 1); // 首页扣除标题行后的行数
            int iTemp = 0;
            fileBegin = 0;
            while (iTemp < fileLength) {
                byte[] buf = readNextLine(iTemp);
                iTemp += buf.length;
                String strLine = "";
                try {
                    strLine = new String(buf, charsetName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] strParas = StringUtils.splitLineEnd(strLine);
                strLine = strParas[0];
                String strParam = strParas[1];
                while (strLine.length() > 0) {
                    int nCharsPerLine = (int) (contentWidth / fontSize);
                    if (strLine.length() > nCharsPerLine) {
                        int nIndex = findLineBreak(strLine, nCharsPerLine);
                        linesPage.add(strLine.substring(0, nIndex));
                        strLine = strLine.substring(nIndex);
                    } else {
                        linesPage.add(strLine.substring(0, strLine.length()));
                        strLine = strLine.substring(strLine.length());
                    }
                    // At each boundary, fileBegin becomes the byte offset of the first unplaced
                    // text. That is iTemp when the source line ended exactly, otherwise iTemp
                    // minus the re-encoded remainder plus its line ending. The last boundary
                    // reached is returned, or 0 if the chapter never fills a first page.
                    if (iEnd == linesPage.size()) {
                        try {
                            if (strLine.length() == 0) {
                                fileBegin = iTemp;
                            } else {
                                strLine += strParam;
                                byte[] strBuf = strLine.getBytes(charsetName);
                                fileBegin = iTemp - strBuf.length; // 前面的行+当前行
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        iEnd += linesPerPage;
                    }
                }
            }
        }
        return fileBegin;
    }

    /**
     * 从当前 bufferEnd 起逐行读取并按行宽切分，直到填满一页（isBeyondBottom）后返回。
     * <p>
     * 超出页底而未排入的剩余部分会从 bufferEnd 中回退。
     * <ul>
     *   <li>章节开头（bufferEnd==0）先排入章节标题，此页为标题页。</li>
     *   <li>以两个全角空格开头的段首行（非本页第一行）额外累加 paragraphGap。</li>
     *   <li>页尾偏移记入 pageOffsets；读到章节末尾时调用 saveChapterOffsets() 写出分页缓存。</li>
     * </ul>
     */
    private Vector<String> layoutPage() {
        String strParam = "";
        Vector<String> lines = new Vector<String>();
        // isTitlePage is reset on every call, so only a page laid out from offset 0 is drawn with
        // the title branch.
        isTitlePage = false;
        float y = headerHeight;

        // The loop stops at the chapter end or once y is past the bottom. A row that does not fit
        // leaves y past the bottom, so the loop ends right after the rollback below.
        while (bufferEnd < fileLength && !isBeyondBottom(y)) {
            // The title is added only when layout starts at offset 0. Reading the first line moves
            // bufferEnd past 0, so the title is placed once per page.
            if (bufferEnd == 0) { // 标题
                isTitlePage = true; // 此页作为标题页
                int nCharsPerRow = (int) (contentWidth / titleFontSize);

                String menuName = currentMenu.menuName;
                while (menuName.length() > 0) {
                    // 累加实际行高
                    y += titleFontSize;
                    if (lines.size() > 0) { // 加上行距
                        y += getLineSpacing();
                    }
                    if (menuName.length() >= nCharsPerRow) {
                        lines.add(menuName.substring(0, nCharsPerRow));
                        menuName = menuName.substring(nCharsPerRow);
                    } else {
                        lines.add(menuName.substring(0, menuName.length()));
                        menuName = menuName.substring(menuName.length());
                    }
                }
                // titleLineCount tells drawContent how many leading rows to draw with titlePaint.
                titleLineCount = lines.size();
            }

            byte[] parabuf = readNextLine(bufferEnd);
            // bufferEnd now points past this whole source line; the rollback below moves it back
            // if the page fills before the line is fully placed.
            bufferEnd += parabuf.length; // 每次读取后，调整偏移

            String strLine = "";
            try {
                strLine = new String(parabuf, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 行首空白统一替换为两个全角空格
            strLine = strLine.replaceFirst("^\\s+", "\u3000\u3000");
            // StringUtils.splitLineEnd gives the text at [0] and its line ending at [1]. The
            // ending is kept in strParam so that a remainder can be re-encoded with it.
            String[] strParas = StringUtils.splitLineEnd(strLine);
            strLine = strParas[0];
            strParam = strParas[1];
            // lineLength is taken after the indent replacement, so the rollback can tell whether
            // any row of this line was placed.
            int lineLength = strLine.length();

            while (strLine.length() > 0) {
                int size = lines.size();
                // The candidate row's height is added before the fit test. Rows other than the
                // page's first also get lineSpacing, and paragraphGap when they open a paragraph.
                y += getFontSize(); // 累加实际行高

                if (size > 0) { // 加上行距
                    y += getLineSpacing();
                    if (startsWithIndent(strLine)) { // 加段前空行
                        y += paragraphGap;
                    }
                }
                // A row that would pass the bottom is not added, and y stays past the bottom so
                // the outer loop ends too.
                if (isBeyondBottom(y)) {
                    break;
                }

                // Example: contentWidth 960 and fontSize 48 give 20 characters per row. A
                // 20-character remainder becomes one row. A longer one is cut by findLineBreak,
                // which can extend the cut over up to three punctuation marks, so a row may hold
                // up to 23 characters.
                int nCharsPerRow = (int) (contentWidth / fontSize);
                if (strLine.length() >= nCharsPerRow) {
                    if (strLine.length() == nCharsPerRow) {
                        lines.add(strLine.substring(0, nCharsPerRow));
                        strLine = strLine.substring(nCharsPerRow);
                    } else {
                        //按行宽切行
                        int nIndex = findLineBreak(strLine, nCharsPerRow);
                        lines.add(strLine.substring(0, nIndex));
                        strLine = strLine.substring(nIndex);
                    }
                } else {
                    lines.add(strLine.substring(0, strLine.length()));
                    strLine = strLine.substring(strLine.length());
                }

            }
            // A non-empty remainder means the page filled up partway through this source line. When
            // none of the line was placed, bufferEnd goes back by the line's original bytes, since
            // the indent replacement changed its length; otherwise the unplaced text, with its line
            // ending put back, is re-encoded and its byte length is subtracted from bufferEnd, so
            // the next page starts exactly at the first character that was not drawn. The
            // re-encoding must use the same charsetName as the decoding, or the offset drifts.
            if (strLine.length() != 0) {
                try {
                    strLine = strLine + strParam;
                    byte[] strBuf = strLine.length() - strParam.length() == lineLength ? parabuf : strLine.getBytes(charsetName); // 未排入部分的字节数
                    bufferEnd -= (strBuf.length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only an offset larger than the last cached one is appended, so pageOffsets stays
        // ascending and free of duplicates. Example: with [1200, 2500], a page ending at 1800
        // after a font change adds nothing.
        if (!pageOffsets.contains(bufferEnd)) {
            if (pageOffsets.isEmpty()) {
                pageOffsets.add(bufferEnd);
            } else {
                Integer value = pageOffsets.get(pageOffsets.size() - 1);
                if (bufferEnd > value)
                    pageOffsets.add(bufferEnd);
            }

        }
        // Each time a page reaches the chapter end, the whole list is written to the page cache.
        if (fileLength != 0 && bufferEnd >= fileLength && !pageOffsets.isEmpty()) {
            saveChapterOffsets();
        }

        return lines;
    }

    /**
     * 计算上一页的起止偏移。
     * <p>
     * bufferBegin 在 pageOffsets 中时直接取前一个缓存值作为新的页首（第一页则回到 0）；
     * 否则从 bufferBegin 逐行向前回排，直到超出一页为止，再把多出的行还回去。
     * 完成后 bufferEnd = bufferBegin，由 layoutPage 重新排版。
     */
    public void rewindToPage() {
        // Entries are page ends, so bufferBegin equal to entry k means the current page follows
        // page k; the previous page starts at entry k-1, or at 0 when k is 0. Example: [1200,
        // 2500, 3100] with bufferBegin 2500 gives 1200.
        int index = pageOffsets.indexOf(bufferBegin);
        if (index != -1) { // 找到当前字节偏移在分页中的下标，从分页缓存中读取
            try {
                if (index == 0) { // 第一页
                    bufferBegin = 0;
                    bufferEnd = 0;
                } else { // 用前一页的终点作为起点
                    // bufferEnd is set equal so the following layoutPage lays out forward from the
                    // new start.
                    bufferBegin = bufferEnd = pageOffsets.get(index - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bufferBegin = 0;
            }
            Logger.log("m_mbBufBegin:%s,m_mbBufEnd:%s", bufferBegin, bufferEnd);
        } else {
            // 调整当前页起始标志
            if (bufferBegin < 0) {
                bufferBegin = 0;
            }
            // When bufferBegin is not in the cache, the previous page is estimated backwards here,
            // one source line at a time above bufferBegin.
            Vector<String> lines = new Vector<String>();
            String strParam = "";
            int paraFlag = 0;
            float y = headerHeight;
            int paraLines = 0;
            boolean isParaH = false;

            // isParaH records whether the current page's first line opens a paragraph; only then
            // can the extra paragraph gap be reserved below.
            try {
                // 当前页首行是否为段首
                isParaH = startsWithIndent(new String(readNextLine(bufferBegin), charsetName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each pass reads one earlier source line and moves bufferBegin back by its byte
            // length. Passes stop after a line whose rows pass the page height, or at the chapter
            // start.
            while (paraLines == 0 && bufferBegin > 0) {
                Vector<String> olines = new Vector<String>();
                byte[] paraBuf = readPrevLine(bufferBegin);
                bufferBegin -= paraBuf.length;
                String strLine = "";
                try {
                    strLine = new String(paraBuf, charsetName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] strParas = StringUtils.splitLineEnd(strLine);
                strLine = strParas[0];
                strParam = strParas[1];
                while (strLine.length() > 0) {
                    int nCharsPerRow = (int) (contentWidth / fontSize);
                    if (strLine.length() > nCharsPerRow) {
                        // 按行宽切行
                        int nIndex = findLineBreak(strLine, nCharsPerRow);
                        // Prepending reverses each line's rows, and addAll appends earlier lines
                        // after later ones, so lines ends up in reverse reading order with the
                        // earliest row last. Only a line's final row carries its line ending, so
                        // its byte count includes the ending.
                        olines.add(0, strLine.substring(0, nIndex));
                        strLine = strLine.substring(nIndex);
                    } else {
                        olines.add(0, strLine.substring(0, strLine.length()) + strParam);
                        strLine = strLine.substring(strLine.length());
                    }
                    // lineY is the accumulated height with this row added. Every row from the
                    // first one past the bottom is counted in paraLines.
                    float lineY = y + getFontSize();
                    if (isBeyondBottom(lineY)) {
                        paraLines++;
                    }
                    // When the current page opens a paragraph, paragraphGap is reserved at most
                    // once (paraFlag). lineY jumps to include one more row, the spacing and the
                    // gap, but only when the next row and the next row plus spacing already
                    // overflow.
                    if (isParaH && paraFlag == 0 && isBeyondBottom(getFontSize() + lineY + getLineSpacing() + paragraphGap)) {
                        float paraY = getFontSize() + lineY + getLineSpacing() + paragraphGap;
                        if (isBeyondBottom(getFontSize() + lineY) && isBeyondBottom(getFontSize() + lineY + getLineSpacing())) {
                            lineY = paraY;
                            paraFlag = 1;
                        } else {
                            paraFlag = 0;
                        }
                    }
                    y = lineY + getLineSpacing();
                }
                // Every source line read backwards is treated as its own paragraph and adds
                // paragraphGap.
                y = paragraphGap + y;
                lines.addAll(olines);
            }

            // The paraLines rows that did not fit are the earliest ones, at the end of lines.
            // Removing them and adding their re-encoded byte lengths moves bufferBegin forward to
            // the first row that fits.
            for (int i = 0; i < paraLines; i++) {
                String line = lines.remove(lines.size() - 1);
                try {
                    byte[] strBuf = line.getBytes(charsetName); // 该行的字节数
                    bufferBegin += strBuf.length;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            // bufferEnd = bufferBegin, so layoutPage lays the page out forward from this estimated
            // start with its own pixel measure.
            bufferEnd = bufferBegin;
        }
    }

    /**
     * 向后移动一页。两种路径：
     * <ol>
     *   <li><b>非末页路径</b>：bufferEnd<fileLength，新页从现有 bufferEnd 起排版。</li>
     *   <li><b>章节末尾</b>：bufferEnd≥fileLength 则 chapterIndex++、openChapter(章号)、bufferEnd=0；已是最后一章则不动。</li>
     * </ol>
     * 之后 bufferBegin=bufferEnd，并调用 layoutPage 生成新 pageLines。
     */
    public void nextPage() throws IOException {
        // At the chapter end, the next chapter is opened and laid out from offset 0, which places
        // its title. In the last chapter nothing changes and the current page stays.
        if (bufferEnd >= fileLength) { // 换章节
            if (chapterIndex >= menuList.size()) {
                return; // 到了终点了
            }
            chapterIndex++;
            openChapter(chapterIndex);
            bufferEnd = 0;
        } else { // 开始读取下一页
            // Within a chapter, the new page starts where the previous one ended.
            pageLines.clear();
        }
        // bufferBegin takes the old end before layoutPage advances bufferEnd to the new page end.
        bufferBegin = bufferEnd;
        pageLines = layoutPage();
    }

    /**
     * 向前移动一页。三种路径：
     * <ol>
     *   <li><b>非首页路径</b>（bufferBegin>0）：rewindToPage() 重算 bufferBegin。</li>
     *   <li><b>章节首页</b>：chapterIndex--、openChapter(章号)、bufferBegin=calcPrevPageStart()。</li>
     *   <li><b>第一章首页</b>：chapterIndex==1 时保持不动。</li>
     * </ol>
     * 之后调用 layoutPage 生成新 pageLines。
     */
    public void prevPage() throws IOException {
        // At a chapter start, the first chapter stays put without a new layout. Otherwise the
        // previous chapter is opened, and its last page start comes from the cache or from
        // pagination again.
        if (bufferBegin <= 0) {//上一页
            if(chapterIndex == 1){
                bufferBegin = 0;
                return;
            }
            chapterIndex--;
            openChapter(chapterIndex);
            bufferBegin = calcPrevPageStart();
            // bufferEnd equals the new start, so layoutPage begins there.
            bufferEnd = bufferBegin;
        } else {
            rewindToPage();
        }

        pageLines.clear();
        pageLines = layoutPage();
    }

    /** 刷新页面：清空缓存行 → 更新 textPaint 字号 → 重新计算 linesPerPage → bufferEnd 回到 bufferBegin */
    public void refreshPage() throws IOException {
        // Only the text size and row count are refreshed; paragraphGap and pageOffsets keep their
        // values. Because pageLines is empty and bufferEnd is moved back, the next drawContent
        // lays the page out again from bufferBegin.
        pageLines.clear();
        textPaint.setTextSize(getFontSize());
        float lineheight = getFontSize() + getLineSpacing();
        linesPerPage = (int) (contentHeight / lineheight); // 计算行数
        bufferEnd = bufferBegin;
    }

    /** 重置阅读位置：清空 pageLines，bufferBegin/End 归零 */
    public void resetReading() {
        pageLines.clear();
        // With both offsets at 0, the next layout places the chapter title again.
        bufferEnd = bufferBegin = 0;
    }


    /**
     * 根据 bgIndex 应用主题颜色（text/bg/other/title 四色）。
     * bgIndex=-1 为夜间模式；3/4/5 使用图片背景；其余使用纯色背景。
     * 先把 backgroundBitmap 置 null，仅图片主题重新设置。
     */
    private void applyBgTheme() {
        // Accepted indexes run from -1 (night) to the last TEXT_COLORS entry; any other value
        // becomes 0.
        if (bgIndex < -1 || bgIndex > ReadBg.TEXT_COLORS.length - 1) { // 下标越界时回退到默认主题
            bgIndex = 0;
        }
        // The bitmap is cleared first so only the image cases keep one; for every other theme
        // drawContent falls back to bgColor.
        setBackgroundBitmap((Bitmap) null);
        switch (bgIndex) {
            case -1:
                textColor = ReadBg.NIGHT_TEXT_COLORS;
                bgColor = ReadBg.NIGHT_BG_COLORS;
                otherColor = ReadBg.NIGHT_OTHER_COLORS;
                titleColor = ReadBg.NIGHT_TITLE_COLORS;
                break;
            case 3:
            case 4:
            case 5:
                // For image themes, the BG_COLORS entry is passed to BitmapFactory.decodeResource
                // as a drawable resource id, and bgColor keeps the previous theme's value.
                textColor = ReadBg.TEXT_COLORS[bgIndex];
                otherColor = ReadBg.OTHER_COLORS[bgIndex];
                titleColor = ReadBg.TITLE_COLORS[bgIndex];
                int resourceId = ReadBg.BG_COLORS[bgIndex];
                setBackgroundBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
                break;
            default:
                textColor = ReadBg.TEXT_COLORS[bgIndex];
                bgColor = ReadBg.BG_COLORS[bgIndex];
                otherColor = ReadBg.OTHER_COLORS[bgIndex];
                titleColor = ReadBg.TITLE_COLORS[bgIndex];
                break;
        }

        // Each Paint holds its own copy of a colour, so the Paints are refreshed here; infoPaint
        // is also recoloured on every draw.
        textPaint.setColor(textColor);
        infoPaint.setColor(otherColor);
        titlePaint.setColor(titleColor);
    }

    /** 设置背景图片 */
    public void setBackgroundBitmap(Bitmap background) {
        backgroundBitmap = background;
    }

    /** 页首状态：1-不在章节开头，2-在章节开头且有上一章，3-在第一章开头 */
    public int getPageState() {
        // Example: bufferBegin 0 in chapter 3 gives 2, bufferBegin 0 in chapter 1 gives 3, and any
        // positive bufferBegin gives 1.
        int ret = 1;
        if (bufferBegin <= 0) {
            if (chapterIndex > 1) {
                ret = 2;
            } else if(chapterIndex == 1 && bufferBegin <= 0) {
                ret = 3;
            }
        }
        return ret;
    }

    /** 页尾状态：0-本章未读完，1-本章读完且有下一章，2-已到最后一章末尾 */
    public int getEndState() {
        int ret = 0;
        // When the chapter is finished, the result is 2 only for the last chapter of a non-empty
        // list and 1 otherwise; an empty list also gives 1.
        if (bufferEnd >= fileLength) {
            if (chapterIndex >= menuList.size() && menuList.size() > 0) {
                ret = 2;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

    /** 是否为末章 (chapterIndex >= menuList.size()) */
    public boolean isLastChapter(){
        // With an empty list, any chapter counts as the last.
        return chapterIndex >= (menuList.size() );
    }
    /** 是否为首章 (chapterIndex == 1) */
    public boolean isFirstChapter(){
        return chapterIndex == 1;
    }

    /** 当前章节是否已读到末尾 (bufferEnd/fileLength == 1) */
    public boolean isFullyRead(){
        // The ratio is exactly 1.0 only when bufferEnd equals fileLength.
        float percent = (float) (bufferEnd * 1.0 / fileLength);
        return percent == 1;
    }
    /** 是否处于章节起始位置 (bufferBegin == 0) */
    public boolean isAtStart(){
        return bufferBegin == 0;
    }

    /** 本章已读完且最后一行正文位于页面上方三分之一以内 */
    public boolean isLastLineNearBottom() {
        // Example: viewHeight 1920 gives a threshold of 640, so the check holds when the last
        // row's baseline is at y = 640 or above.
        int yThreshold = viewHeight / 3;
        return isFullyRead() && lastLineY <= yThreshold;
    }

    /** 本章已读完且当前章节有 contentLittle */
    public boolean isContentEmpty() {
        // currentMenu must be set here, because contentLittle is read from it.
        return isFullyRead() && !TextUtils.isEmpty(currentMenu.contentLittle);
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        // Only fontSize changes here. textPaint gets the new size in updateLayout, while
        // paragraphGap keeps the value layoutText computed.
        fontSize = size;
        updateLayout();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int space) {
        // The new spacing changes the row height and row count, but paragraphGap keeps 1.25 × the
        // old spacing.
        lineSpacing = space;
        updateLayout();
    }

    /** 更新当前页布局：清空缓存行 → 更新 Paint 字号 → 重新推算 linesPerPage → 将 bufferEnd 重置到 bufferBegin */
    public void updateLayout() {
        // Clearing pageLines and moving bufferEnd back to bufferBegin makes the next drawContent
        // lay the current page out again from its start with the new metrics.
        pageLines.clear();
        textPaint.setTextSize(getFontSize());
        linesPerPage = (int) (contentHeight / (getFontSize() + getLineSpacing()));
        bufferEnd = bufferBegin;
    }

    public int getBgIndex() {
        return bgIndex;
    }

    /** 切换主题，同时调 applyBgTheme() */
    public void setBgIndex(int index) {
        // bgIndex is stored first because applyBgTheme reads it and may reset it to 0.
        bgIndex = index;
        applyBgTheme();
    }

    /** 从 SharedPref 读取自定义字体名称并加载 Typeface；字体文件不存在时把设置恢复为默认字体 */
    private void loadFont(Context context) {
        StringBuilder builder = new StringBuilder();
        // The stored name is compared with the preference's default value; only a different name
        // leads to a font file lookup.
        String strFontName = PreferenceHelper.getString(context, "SP_STR_READ_FONT_NAME", "\u9ed8\u8ba4\u5b57\u4f53");
        builder.append("SP_STR_READ_FONT_NAME:").append(strFontName);
        if (!strFontName.equals("\u9ed8\u8ba4\u5b57\u4f53")) {
            // The file is looked for in AppUtils.getFontDir, under the name after
            // AppUtils.appendTtfExtension.
            String fontFilePath = new File(AppUtils.getFontDir(context), AppUtils.appendTtfExtension(strFontName)).getAbsolutePath();
            builder.append(",fontFilePath:").append(fontFilePath);
            boolean exists = FileUtils.fileExists(fontFilePath);
            if (exists) {
                builder.append(",Exists");
                customTypeface = Typeface.createFromFile(fontFilePath);
            } else {
                builder.append(",Not Exists");
                // A missing file resets the preference to the default, so later constructions skip
                // the lookup. customTypeface stays null, and the Paints use MONOSPACE.
                PreferenceHelper.putString(context, "SP_STR_READ_FONT_NAME", "\u9ed8\u8ba4\u5b57\u4f53");
            }
        }
        Logger.log(builder.toString());
    }

    private void drawJustified(Canvas canvas, String line, float y, Paint paint) {
        //两端对齐,平均分配
        float startX = horizontalMargin;
        //平均分得的间隙
        float space = (contentWidth - paint.measureText(line)) / line.length();
        for (int i = 0; i < line.length(); i++) {
            String index = String.valueOf(line.charAt(i));
            float len = paint.measureText(index);

            // Each character is drawn on its own at startX, and the next one starts after this
            // character's width plus the shared gap.
            canvas.drawText(index, startX, y, paint);
            startX += len + space;
        }

    }

    /** 寻找换行断点：断点处的标点最多连续后移 3 次 */
    public int findLineBreak(String strLine, int nCharsPerRow) {
        // Three checks in a row, each moving the break one place only if the character at the
        // current break is a listed mark. Example: with 20 per row, '，' at 20 and '”' at 21 give a
        // break at 22, keeping both marks on the row.
        int nIndex = nCharsPerRow;
        for (int i = 0; i < 3; i++) {
            nIndex = skipPunctuation(strLine, nIndex);
        }
        return nIndex;
    }

    /** 断点处为标点时，断点后移一位 */
    private int skipPunctuation(String strLine, int nIndex) {
        // Only the character that would start the next row is checked; a break at or past the end
        // of the string is returned unchanged.
        if (strLine.length() > nIndex) {
            switch (strLine.charAt(nIndex)) {
                case ',':   //逗号
                case ')':   //括号
                case '！':
                case '）':
                case '，':
                case '？':
                case '’':   //单引号
                case '”':   //双引号
                case '"':
                case '】':
                case '。':
                case '.': //英文句号
                case ']':
                case '}':
                case '…':
                case '、':
                case '：':
                case ':':  //英文冒号
                case '!':  //英文感叹号
                case '?':  //英文问号
                    nIndex++;
            }
        }
        return nIndex;
    }

    private boolean hasCustomFont() {
        return customTypeface != null;
    }

    /**
     * 切换调试模式
     */
    public void toggleDebug() {
        // The flag also controls the row guide lines that drawContent and drawLineAt draw through
        // drawHorizontalLine.
        showDebug = !showDebug;
    }

    private boolean startsWithIndent(String line) {
        // Paragraph starts are recognised only by two leading U+3000, the form layoutPage writes
        // for any leading whitespace.
        return line.startsWith("\u3000\u3000");
    }

    /** 正文区域的 Y 上限（viewHeight - headerHeight） */
    private float getTextAreaBottom() {
        return viewHeight - headerHeight;
    }

    /** y 是否超过正文区域的 Y 上限 */
    private boolean isBeyondBottom(float y) {
        // The test is strictly greater, so a row whose baseline falls exactly on the bottom still
        // fits. Example: viewHeight 1920 with headerHeight ≈ 92.3 puts the bottom at ≈ 1827.7.
        return y > getTextAreaBottom();
    }

    private void ensureGson() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    // ======================================================================
    // 分页缓存持久化（JSON 格式）
    //
    // 每章一个缓存文件（AppUtils.getPageCacheFile），
    // 内容为 JSON 数组 [offset1, offset2, ...] 记录本章已分页的各页偏移。
    // ======================================================================

    /**
     * 将当前章节的全部分页偏移序列化为 JSON 字符串并写盘。
     * 由 layoutPage 在读到章节末尾时调用。
     */
    public void saveChapterOffsets() {
        Logger.log("m_mbBufBegin:%s,m_mbBufEnd:%s,m_mbBufLen:%s", bufferBegin, bufferEnd, fileLength);
        // The cache file is chosen from bookId and the current chapterIndex, so this must run
        // while that chapter is open.
        File strPagePath = AppUtils.getPageCacheFile(bookInfo.bookId, chapterIndex);
        ensureGson();
        // The offsets are written as a plain JSON array such as [1200,2500,3100], the form
        // openChapter parses back.
        String strJson = gson.toJson(pageOffsets);
        FileUtils.writeFile(strPagePath.getParent(),
                strPagePath.getName(),
                strJson, false);
        Logger.log("WriteJson:%s,pageNumList:%s", strJson, pageOffsets);
    }

    /** 清除当前章节的分页缓存 */
    public void clearChapterOffsets() {
        // The in-memory list is cleared first. The result of deleting the file is only logged, so
        // a file that does not exist changes nothing.
        pageOffsets.clear();
        File pageNumFile = AppUtils.getPageCacheFile(bookInfo.bookId, chapterIndex);
        String absolutePath = pageNumFile.getAbsolutePath();
        boolean exists = pageNumFile.exists();
        boolean delete = pageNumFile.delete();
        Logger.log("absolutePath:%s,exists:%s,delete:%s", absolutePath, exists, delete);
    }

    /** 从当前页首起读取本章剩余文本，逐行去掉行尾后拼接 */
    public String getFullText() {
        StringBuilder builder = new StringBuilder();
        byte[] buf;
        int pos = bufferBegin;
        // Reads from the current page start to the chapter end, strips each line ending with
        // splitLineEnd, and joins the lines with no separator.
        while (pos < fileLength) {
            buf = readNextLine(pos);
            pos += buf.length;
            String strLine = "";
            try {
                strLine = new String(buf, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            builder.append(StringUtils.splitLineEnd(strLine)[0]);
        }
        return builder.toString();
    }

    public float getBottomEdge() {
        // Same value as getTextAreaBottom: the lowest baseline a row may use.
        return viewHeight - headerHeight;
    }

    public int getOtherColor() {
        return otherColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgColorOfIndex() {
        // Returns the BG_COLORS entry, which for themes 3 to 5 is the drawable id that
        // applyBgTheme decodes.
        return ReadBg.BG_COLORS[bgIndex];
    }

    /** 当前主题是否为图片背景（bgIndex=3/4/5） */
    public boolean hasBgImage() {
        // Matches the image cases of applyBgTheme.
        return bgIndex == 3 || bgIndex == 4 || bgIndex == 5;
    }
}
