/*
 * Renders a page-curl turn: the current page folds back from the view corner nearest the touch
 * point, and the next page shows through the fold. The flap carries a mirrored, faded back side,
 * and gradient shadows run along the fold and the flap edges. The touch point, drag mode,
 * direction and last fold distance are static fields, so every instance and outside code share
 * them; computeScroll moves touchPoint along a linear Scroller and redraws. In corner mode onDraw
 * runs calcPoints first, and the drawing steps after it read the Bezier points it stores and share
 * curPagePath, foldPath and degrees. With isCornerDrag false the turn is flat instead: the base
 * page is covered by a mirrored back strip right of the touch x and the other page further right.
 */
package com.ralnelin.weconreader.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ralnelin.weconreader.R;

public class PageWidget3D extends View {

	private int foldWidth = 25;
	private boolean is3DEffect = true;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Length of every shadow strip, so a strip rotated to any angle is as long as the longest line
	 * in the view; setViewSize keeps it current.
	 */
	float diagonal;
	private Path curPagePath;
	private Path foldPath;

	public int cornerX = 0;
	public int cornerY = 0;
	Paint paint;
	ColorMatrixColorFilter colorFilter;
	Matrix matrix;
	/**
	 * Nine values of a 3x3 graphics Matrix. drawBackPage overwrites entries 0, 1, 3 and 4 with a
	 * reflection, and the 1 in the last slot keeps it affine.
	 */
	float[] colorMatrixValues = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };
	GradientDrawable curlShadowRight;
	GradientDrawable curlShadowLeft;
	int[] foldColors;
	GradientDrawable leftFoldShadow;
	GradientDrawable rightFoldShadow;
	int[] cornerColors;
	GradientDrawable cornerShadowTop;
	GradientDrawable cornerShadowBottom;
	GradientDrawable cornerShadowLeft;
	GradientDrawable cornerShadowRight;
	private Bitmap curBackBitmap;
	private int curBackBgColor;

	Bitmap curPageBitmap = null;
	Bitmap nextPageBitmap = null;

	Handler handler = new Handler();

	public Scroller scroller;

	/**
	 * Written by calcPoints and by flat-mode onDraw; read by isReleaseValid and by the fold and
	 * flap shadow widths.
	 */
	public static float touchDistance;
	public static int animDuration = 300;
	/**
	 * Static, so outside code can write the touch point between draws; computeScroll also writes
	 * it while animating.
	 */
	public static PointF touchPoint = new PointF();

	public static boolean isCornerDrag = true;
	public static boolean isForward = true;
	private static final String TAG = "PageWidget3D";

	@TargetApi(11)
	public PageWidget3D(Context context, int width, int height) {
		super(context);

		foldWidth = (int) context.getResources().getDimension(R.dimen.dp_25);
		viewWidth = width;
		viewHeight = height;

		diagonal = (float) Math.hypot(viewWidth, viewHeight);

		curPagePath = new Path();
		foldPath = new Path();

		initShadows();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		ColorMatrix cm = new ColorMatrix();
		// Each colour channel becomes 0.55 × value + 80, and alpha becomes 0.2 of its value, so
		// the mirrored page back shows only faintly over the back fill.
		cm.set(new float[] { 0.55f, 0, 0, 0, 80.0f, 0, 0.55f, 0, 0, 80.0f, 0, 0, 0.55f, 0, 80.0f, 0, 0, 0, 0.2f, 0 });
		colorFilter = new ColorMatrixColorFilter(cm);
		matrix = new Matrix();

		scroller = new Scroller(getContext(), new LinearInterpolator());

		// With both corners at 0, a touch at exactly (0, 0) would make cornerX - midX and cornerY
		// - midY zero, and calcPoints divides by both.
		touchPoint.x = 0.01f;
		touchPoint.y = 0.01f;
	}

	/**
	 * Picks the corner in the touch's quadrant: width 1080 and x 700 give cornerX 1080, and points
	 * on the centre line count toward 0. The point itself is not stored. isDiagonalCorner marks
	 * bottom-left and top-right, which flips the side of several shadow strips.
	 */
	public void setTouchPoint(float x, float y) {
		if (x <= viewWidth / 2) {
			cornerX = 0;
		} else {
			cornerX = viewWidth;
		}
		if (y <= viewHeight / 2) {
			cornerY = 0;
		} else {
			cornerY = viewHeight;
		}

		if ((cornerX == 0 && cornerY == viewHeight) || (cornerX == viewWidth && cornerY == 0)) {
			isDiagonalCorner = true;
		} else {
			isDiagonalCorner = false;
		}

	}

	/** Intersection of line P1-P2 with line P3-P4. */
	public PointF getCrossPoint(PointF P1, PointF P2, PointF P3, PointF P4) {
		// Works in slope-intercept form, so a vertical line (equal x values) or two parallel lines
		// divide by zero and yield infinite or NaN coordinates.
		PointF CrossP = new PointF();
		float a1 = (P2.y - P1.y) / (P2.x - P1.x);
		float b1 = ((P1.x * P2.y) - (P2.x * P1.y)) / (P1.x - P2.x);

		float a2 = (P4.y - P3.y) / (P4.x - P3.x);
		float b2 = ((P3.x * P4.y) - (P4.x * P3.y)) / (P3.x - P4.x);
		CrossP.x = (b2 - b1) / (a1 - a2);
		CrossP.y = a1 * CrossP.x + b1;
		return CrossP;
	}

	PointF bezierStart = new PointF();
	PointF bezierControl1 = new PointF();
	PointF bezierControl2 = new PointF();
	PointF bezierEnd = new PointF();

	PointF curvePoint1 = new PointF();
	PointF curvePoint2 = new PointF();
	PointF curvePoint3 = new PointF();
	PointF curvePoint4 = new PointF();

	float midX;
	float midY;
	float degrees;
	boolean isDiagonalCorner;

	/**
	 * Control1 and control2 are where the perpendicular bisector of the touch-to-corner segment
	 * meets the corner's horizontal and vertical edges. Start and end lie half that gap again
	 * beyond them. Corner (1080, 1920) and touch (780, 1620) give mid (930, 1770), control1 x 780,
	 * control2 y 1620, start x 630, end y 1470 and touchDistance about 424.
	 */
	public void calcPoints() {
		midX = (touchPoint.x + cornerX) / 2;
		midY = (touchPoint.y + cornerY) / 2;
		bezierControl1.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
		bezierControl1.y = cornerY;
		bezierControl2.x = cornerX;
		bezierControl2.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
		bezierStart.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2;
		bezierStart.y = cornerY;

		// keep the fold inside the view by pulling the touch point back
		if (touchPoint.x > 0 && touchPoint.x < viewWidth) {
			// Shrinks the touch-to-corner vector by viewWidth / start x, keeping its direction; a
			// negative start is first mirrored to viewWidth - start. Width 1080, corner (1080,
			// 1920), touch (100, 1000) give start about -303, then 1383, x1 980, x2 about 765, so
			// touch becomes about (315, 1201).
			if (bezierStart.x < 0 || bezierStart.x > viewWidth) {
				if (bezierStart.x < 0) {
					bezierStart.x = viewWidth - bezierStart.x;
				}
				float x1 = Math.abs(cornerX - touchPoint.x);
				float x2 = viewWidth * x1 / bezierStart.x;
				touchPoint.x = Math.abs(cornerX - x2);
				float y2 = Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / x1;
				touchPoint.y = Math.abs(cornerY - y2);
				midX = (touchPoint.x + cornerX) / 2;
				midY = (touchPoint.y + cornerY) / 2;
				bezierControl1.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
				bezierControl1.y = cornerY;
				bezierControl2.x = cornerX;
				bezierControl2.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
				bezierStart.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2;
			}
		}
		bezierEnd.x = cornerX;
		bezierEnd.y = bezierControl2.y - (cornerY - bezierControl2.y) / 2;

		touchDistance = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);

		// Where the two flap edges from the touch point cross the start-to-end line; they end the
		// two quadratic curves of the page outline.
		curvePoint2 = getCrossPoint(touchPoint, bezierControl1, bezierStart, bezierEnd);
		curvePoint4 = getCrossPoint(touchPoint, bezierControl2, bezierStart, bezierEnd);
		// Each is the t = 0.5 point of its quadratic, (P0 + 2·control + P2) / 4, and the fold
		// polygons are built from them.
		curvePoint1.x = (bezierStart.x + 2 * bezierControl1.x + curvePoint2.x) / 4;
		curvePoint1.y = (2 * bezierControl1.y + bezierStart.y + curvePoint2.y) / 4;
		curvePoint3.x = (bezierEnd.x + 2 * bezierControl2.x + curvePoint4.x) / 4;
		curvePoint3.y = (2 * bezierControl2.y + bezierEnd.y + curvePoint4.y) / 4;
	}

	/**
	 * Rebuilds curPagePath as the folded-away region and draws the bitmap everywhere outside it.
	 * Later steps clip against this path, so this must run first in each frame.
	 */
	private void drawCurrentPage(Canvas canvas, Bitmap bitmap, Path path) {
		curPagePath.reset();
		curPagePath.moveTo(bezierStart.x, bezierStart.y);
		curPagePath.quadTo(bezierControl1.x, bezierControl1.y, curvePoint2.x, curvePoint2.y);
		curPagePath.lineTo(touchPoint.x, touchPoint.y);
		curPagePath.lineTo(curvePoint4.x, curvePoint4.y);
		curPagePath.quadTo(bezierControl2.x, bezierControl2.y, bezierEnd.x, bezierEnd.y);
		curPagePath.lineTo(cornerX, cornerY);
		curPagePath.close();
		canvas.save();
		canvas.clipPath(path, Region.Op.XOR);
		try {
			canvas.drawBitmap(bitmap, 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
	}

	/**
	 * Draws the bitmap in the folded region not covered by the flap, then lays a shadow strip
	 * along the fold.
	 */
	private void drawFoldArea(Canvas canvas, Bitmap bitmap) {
		foldPath.reset();
		foldPath.moveTo(bezierStart.x, bezierStart.y);
		foldPath.lineTo(curvePoint1.x, curvePoint1.y);
		foldPath.lineTo(curvePoint3.x, curvePoint3.y);
		foldPath.lineTo(bezierEnd.x, bezierEnd.y);
		foldPath.lineTo(cornerX, cornerY);
		foldPath.close();

		// Kept in a field because drawBackPage rotates by it too; corner-to-control offsets (-300,
		// -300) give -135°.
		degrees = (float) Math.toDegrees(Math.atan2(bezierControl1.x - cornerX, bezierControl2.y - cornerY));
		int leftx;
		int rightx;
		GradientDrawable mFolderShadowDrawable;
		// A diagonal corner puts the strip right of bezierStart, otherwise left. Its width is a
		// quarter of touchDistance, about 106 for 424.
		if (isDiagonalCorner) {
			leftx = (int) bezierStart.x;
			rightx = (int) (bezierStart.x + touchDistance / 4);
			mFolderShadowDrawable = rightFoldShadow;
		} else {
			leftx = (int) (bezierStart.x - touchDistance / 4);
			rightx = (int) bezierStart.x;
			mFolderShadowDrawable = leftFoldShadow;
		}
		canvas.save();
		canvas.clipPath(curPagePath);
		canvas.clipPath(foldPath, Region.Op.INTERSECT);
		try {
			canvas.drawBitmap(bitmap, 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.rotate(degrees, bezierStart.x, bezierStart.y);
		mFolderShadowDrawable.setBounds(leftx, (int) bezierStart.y, rightx, (int) (diagonal + bezierStart.y));
		mFolderShadowDrawable.draw(canvas);
		canvas.restore();
	}

	public void setBitmaps(Bitmap bm1, Bitmap bm2) {
		curPageBitmap = bm1;
		nextPageBitmap = bm2;
	}

	/**
	 * Choosing a colour drops any back bitmap; setCurBackBg decodes a tile that replaces the
	 * colour until this is called again.
	 */
	public void setCurBackBgColor(int color) {
		curBackBgColor = color;
		curBackBitmap = null;
	}

	public void setCurBackBg(int resId) {
		curBackBitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		diagonal = (float) Math.hypot(viewWidth, viewHeight);
	}

	public void set3DEffect(boolean is3d) {
		is3DEffect = is3d;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn at all while the 3D effect is off.
		if (is3DEffect) {
			if (isCornerDrag) {
				// Every later step reads the points stored here, and this call may also pull the
				// static touchPoint back toward the corner.
				calcPoints();
				if (null != curPageBitmap && !curPageBitmap.isRecycled()) {
					drawCurrentPage(canvas, curPageBitmap, curPagePath);
					if (null != nextPageBitmap) {
						drawFoldArea(canvas, nextPageBitmap);
					}
					drawCornerShadows(canvas);
					drawBackPage(canvas, curPageBitmap);
				}
			} else {
				// A full-width distance makes isReleaseValid return true for any positive width.
				touchDistance = viewWidth;
				if (curPageBitmap != null) {
					try {
						drawFlatPage(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	/**
	 * Each gradient blends between a colour with zero alpha (no high byte) and a partly or fully
	 * opaque one. Mirrored orientations let the darker end face either side of an edge.
	 */
	private void initShadows() {
		int[] mBackShadowColors = new int[] { 0x444444, 0x70444444 };
		curlShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColors);
		curlShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		curlShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
		curlShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldColors = new int[] { 0xFF555555, 0x555555 };
		leftFoldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, foldColors);
		leftFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rightFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, foldColors);
		rightFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerColors = new int[] { 0x80333333, 0x333333 };
		cornerShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cornerColors);
		cornerShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cornerColors);
		cornerShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, cornerColors);
		cornerShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowTop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, cornerColors);
		cornerShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Shades the current page just outside the folded region, beside the touch-to-control1 and
	 * touch-to-control2 edges. Each 25-pixel strip is clipped to a quadrilateral built from a
	 * point 35.35 pixels from the touch point.
	 */
	public void drawCornerShadows(Canvas canvas) {
		double acASecondEdge;
		if (isDiagonalCorner) {
			acASecondEdge = Math.PI / 4 - Math.atan2(bezierControl1.y - touchPoint.y, touchPoint.x - bezierControl1.x);
		} else {
			acASecondEdge = Math.PI / 4 - Math.atan2(touchPoint.y - bezierControl1.y, touchPoint.x - bezierControl1.x);
		}

		double offsetX = 35.35 * Math.cos(acASecondEdge);
		double offsetY = 35.35 * Math.sin(acASecondEdge);
		float pointX = (float) (offsetX + touchPoint.x);
		float pointY;
		if (isDiagonalCorner)
			pointY = (float) (offsetY + touchPoint.y);
		else
			pointY = (float) (touchPoint.y - offsetY);
		foldPath.reset();
		foldPath.moveTo(pointX, pointY);
		foldPath.lineTo(touchPoint.x, touchPoint.y);
		foldPath.lineTo(bezierControl1.x, bezierControl1.y);
		foldPath.lineTo(bezierStart.x, bezierStart.y);
		foldPath.close();

		canvas.save();
		canvas.clipPath(curPagePath, Region.Op.XOR);
		canvas.clipPath(foldPath, Region.Op.INTERSECT);

		int leftx = 0;
		int rightx = 0;
		GradientDrawable cs;
		if (isDiagonalCorner) {
			leftx = (int) bezierControl1.x;
			rightx = (int) bezierControl1.x + 25;
			cs = cornerShadowLeft;
		} else {
			leftx = (int) (bezierControl1.x - 25);
			rightx = (int) bezierControl1.x + 1;
			cs = cornerShadowRight;
		}

		// Rotating about control1 turns the upward strip ending at control1.y so it lies along the
		// line from control1 to the touch point.
		float degree = (float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControl1.x, bezierControl1.y
				- touchPoint.y));

		canvas.rotate(degree, bezierControl1.x, bezierControl1.y);
		cs.setBounds(leftx, (int) (bezierControl1.y - diagonal), rightx, (int) (bezierControl1.y));
		cs.draw(canvas);
		canvas.restore();

		foldPath.reset();
		foldPath.moveTo(pointX, pointY);
		foldPath.lineTo(touchPoint.x, touchPoint.y);
		foldPath.lineTo(bezierControl2.x, bezierControl2.y);
		foldPath.lineTo(bezierEnd.x, bezierEnd.y);
		foldPath.close();
		canvas.save();
		canvas.clipPath(curPagePath, Region.Op.XOR);
		canvas.clipPath(foldPath, Region.Op.INTERSECT);

		int left;
		int right;
		GradientDrawable csx;
		if (isDiagonalCorner) {
			left = (int) bezierControl2.y;
			right = (int) (bezierControl2.y + 25);
			csx = cornerShadowBottom;
		} else {
			left = (int) (bezierControl2.y - 25);
			right = (int) (bezierControl2.y + 1);
			csx = cornerShadowTop;
		}

		float xdegree = (float) Math.toDegrees(Math.atan2(bezierControl2.y - touchPoint.y, bezierControl2.x
				- touchPoint.x));
		canvas.rotate(xdegree, bezierControl2.x, bezierControl2.y);
		// For a control2 above the view, y is measured from the bottom edge. If hypot(control2.x,
		// that y) exceeds the diagonal, the strip spans control2.x - 25 - tempWidth to control2.x
		// + diagonal - tempWidth.
		float beizierDis = bezierControl2.y < 0 ? bezierControl2.y - viewHeight : bezierControl2.y;
		int tempWidth = (int) Math.hypot(bezierControl2.x, beizierDis);
		if (tempWidth > diagonal) {
			csx.setBounds((int) (bezierControl2.x - 25) - tempWidth, left, (int) (bezierControl2.x + diagonal)
					- tempWidth, right);
		} else {
			csx.setBounds((int) (bezierControl2.x - diagonal), left, (int) (bezierControl2.x), right);
		}
		csx.draw(canvas);
		canvas.restore();
	}

	/**
	 * Fills the flap polygon inside curPagePath with the back fill, then the page mirrored across
	 * the fold and faded. Last comes a shadow strip along the fold.
	 */
	private void drawBackPage(Canvas canvas, Bitmap bitmap) {
		int mDegrees = (int) (bezierStart.x + bezierControl1.x) / 2;
		int mDegrees1 = (int) (bezierEnd.y + bezierControl2.y) / 2;
		// Each is a quarter of a corner-to-control gap: corner 1080 and control1 780 give |705 -
		// 780| = 75. The strip uses the smaller one.
		float mDegrees2 = Math.abs(mDegrees - bezierControl1.x);
		float mDegrees3 = Math.abs(mDegrees1 - bezierControl2.y);

		float mDegrees4 = Math.min(mDegrees2, mDegrees3);

		foldPath.reset();
		foldPath.moveTo(curvePoint3.x, curvePoint3.y);
		foldPath.lineTo(curvePoint1.x, curvePoint1.y);
		foldPath.lineTo(curvePoint2.x, curvePoint2.y);
		foldPath.lineTo(touchPoint.x, touchPoint.y);
		foldPath.lineTo(curvePoint4.x, curvePoint4.y);
		foldPath.close();

		int leftx;
		int rightx;
		GradientDrawable mbackSahdowDrawableLR;
		if (isDiagonalCorner) {
			leftx = (int) (bezierStart.x - 1);
			rightx = (int) (bezierStart.x + mDegrees4 + 1);
			mbackSahdowDrawableLR = curlShadowRight;
		} else {
			leftx = (int) (bezierStart.x - mDegrees4 - 1);
			rightx = (int) (bezierStart.x + 1);
			mbackSahdowDrawableLR = curlShadowLeft;
		}

		canvas.save();
		canvas.clipPath(curPagePath);
		canvas.clipPath(foldPath, Region.Op.INTERSECT);
		paint.setColorFilter(colorFilter);

		// reflection matrix across the fold line, mirroring the page onto its back
		float dis = (float) Math.hypot(cornerX - bezierControl1.x, bezierControl2.y - cornerY);
		// Unit vector along the fold from control1 toward control2, (300, -300)/424 in the worked
		// example. Entries 0, 1, 3 and 4 then reflect across lines with that direction.
		float dirX = (cornerX - bezierControl1.x) / dis;
		float dirY = (bezierControl2.y - cornerY) / dis;
		colorMatrixValues[0] = 1 - 2 * dirY * dirY;
		colorMatrixValues[1] = 2 * dirY * dirX;
		colorMatrixValues[3] = colorMatrixValues[1];
		colorMatrixValues[4] = 1 - 2 * dirX * dirX;

		matrix.reset();
		matrix.setValues(colorMatrixValues);
		// Moves the reflection's fixed line from the origin onto control1, so the page mirrors
		// across the actual fold.
		matrix.preTranslate(-bezierControl1.x, -bezierControl1.y);
		matrix.postTranslate(bezierControl1.x, bezierControl1.y);
		// The back fill goes down first inside the clip, so the faded mirror image lies over it.
		if (curBackBitmap != null) {
			drawBackgroundTiles(canvas);
		} else {
			canvas.drawColor(curBackBgColor);
		}

		canvas.drawBitmap(bitmap, matrix, paint);
		paint.setColorFilter(null);


		// Reuses degrees computed by drawFoldArea earlier in the same onDraw.
		canvas.rotate(degrees, bezierStart.x, bezierStart.y);
		mbackSahdowDrawableLR.setBounds(leftx, (int) bezierStart.y, rightx, (int) (bezierStart.y + diagonal));
		mbackSahdowDrawableLR.draw(canvas);
		canvas.restore();
	}

	/**
	 * The Scroller position becomes the static touch point, and the next onDraw rebuilds the fold
	 * from it.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			// Ending exactly on the bottom edge would make cornerY - midY zero for a bottom
			// corner, a divisor in calcPoints.
			if ((int) y == viewHeight) {
				y = y - 0.001f;
			}
			touchPoint.x = x;
			touchPoint.y = y;
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * In corner mode x heads to -viewWidth for a right corner or 2·viewWidth for a left one, and y
	 * to viewHeight or 1. In flat mode x heads to -viewWidth forward or viewWidth + 30 backward.
	 * Width 1080, touch x 700, right corner gives delX -1780.
	 */
	public void startAnimation() {
		int delX = 0, delY = 0;
		if (isCornerDrag) {
			if (cornerX > 0) {
				delX = -(int) (viewWidth + touchPoint.x);
			} else {
				delX = (int) (viewWidth - touchPoint.x + viewWidth);
			}
			if (cornerY > 0) {
				delY = (int) (viewHeight - touchPoint.y);
			} else {
				delY = (int) (1 - touchPoint.y);
			}

			startTime = System.currentTimeMillis();
			scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, delX, delY, animDuration);
		} else {

			if (isForward) {
				delX = -(int) (viewWidth + touchPoint.x);
			} else {
				delX = (int) (viewWidth - touchPoint.x + 30);
			}
			startTime = System.currentTimeMillis();
			scroller.startScroll((int) touchPoint.x, 0, delX, 0, animDuration);
		}

	}

	public void stopAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	private long startTime;

	/**
	 * Decided by wall-clock time, not the Scroller: true once animDuration + 80 ms have passed
	 * since startAnimation, and before the first animation, while startTime is 0.
	 */
	public boolean getScrollerIsFinish() {
		if (System.currentTimeMillis() - startTime > animDuration + 80) {
			return true;
		}
		return false;
	}

	public boolean isReleaseValid() {

		// Integer division: width 1080 needs a distance above 216 pixels.
		if (touchDistance > viewWidth / 5) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCornerLeft() {
		if (cornerX <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Forward turns use curPageBitmap as the full base page and backward turns nextPageBitmap;
	 * drawPageClipped draws the other one.
	 */
	private void drawNextPage(Canvas canvas) {
		if (isForward) {
			if (null != curPageBitmap) {
				canvas.drawBitmap(curPageBitmap, 0, 0, null);
			}
		} else {
			if (null != nextPageBitmap) {
				canvas.drawBitmap(nextPageBitmap, 0, 0, null);
			}
		}
	}

	private void drawPageClipped(Canvas canvas, Path path) {
		if (isForward) {

			if (null != nextPageBitmap) {
				canvas.save();
				canvas.clipPath(path, Region.Op.INTERSECT);
				canvas.drawBitmap(nextPageBitmap, 0, 0, null);
				canvas.restore();
			}
		} else {
			if (null != curPageBitmap) {
				canvas.save();
				canvas.clipPath(path, Region.Op.INTERSECT);
				canvas.drawBitmap(curPageBitmap, 0, 0, null);
				canvas.restore();
			}
		}
	}

	/**
	 * Draws the base page, the mirrored back strip from touch x to shadowBorder, and the other
	 * page right of shadowBorder, with shadows either side of it. A touch coordinate of -1 stops
	 * after the base page.
	 */
	private void drawFlatPage(Canvas canvas) {
		drawNextPage(canvas);
		if (touchPoint.x == -1 || touchPoint.y == -1)
			return;


		// Width 1080 and touch x 480 give 680, so the back strip spans 480 to 680.
		final float shadowBorder = touchPoint.x + (viewWidth - touchPoint.x) / 3f;
		Rect shadowRect = new Rect((int) touchPoint.x, 0, (int) (shadowBorder), viewHeight);

		paint.setColorFilter(colorFilter);
		final Paint stPaint = new Paint();
		stPaint.setStyle(Paint.Style.STROKE);

		canvas.drawRect(shadowRect, paint);

		// mirror the current page horizontally to show its back
		Matrix matrix = new Matrix();
		// Maps x to bitmapWidth + touch.x - x, so the page's right edge lands at touch x and
		// column bitmapWidth - 200 lands at touch x + 200.
		matrix.preScale(-1, 1);
		matrix.postTranslate(curPageBitmap.getWidth() + touchPoint.x, 0);
		canvas.save();
		canvas.clipRect(shadowRect);

		if (curBackBitmap != null) {
			drawBackgroundTiles(canvas);
		} else {
			canvas.drawColor(curBackBgColor);
		}

		canvas.drawBitmap(curPageBitmap, matrix, paint);
		canvas.restore();
		paint.setColorFilter(null);

		// Each shadow is an eighth of the remaining width: touch x 480 and width 1080 give 75, so
		// 605–680 and 680–755. The inner one is skipped once foldWidth or less remains.
		if ((int) (viewWidth - touchPoint.x) > foldWidth) {
			curlShadowRight.setBounds((int) shadowBorder - (int) (viewWidth - touchPoint.x) / 8, 0, (int) shadowBorder,
					viewHeight);
			curlShadowRight.draw(canvas);
		}

		Path nextPageRightEdge = new Path();
		nextPageRightEdge.addRect(new RectF(shadowBorder, 0, viewWidth, viewHeight), Path.Direction.CW);
		drawPageClipped(canvas, nextPageRightEdge);

		if (shadowBorder > 0) {
			int shadowWidthX = (int) (viewWidth - touchPoint.x) / 8;
			curlShadowLeft.setBounds((int) shadowBorder, 0, (int) shadowBorder + (int) shadowWidthX, viewHeight);
			curlShadowLeft.draw(canvas);
		}
	}

	private void drawBackgroundTiles(Canvas canvas) {
		// Tiles from the origin in steps of the bitmap's own size across the whole view; the
		// caller's clip limits what shows.
		Paint p = new Paint();
		int tileWidth = curBackBitmap.getWidth();
		int tileHeight = curBackBitmap.getHeight();
		for (int x = 0; x < viewWidth; x += tileWidth) {
			for (int y = 0; y < viewHeight; y += tileHeight) {
				canvas.drawBitmap(curBackBitmap, x, y, p);
			}
		}
	}
}
