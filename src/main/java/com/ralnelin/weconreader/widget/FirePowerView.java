/*
 * Draws an animated power bar with four layers: a bordered track, a filled bar over 70% of the
 * width, a three-frame flame image at the bar's end, and dots that travel right to left along a
 * sine wave. Each onDraw paints every layer from the current clock and then requests another draw,
 * so the view animates as long as it is drawn. ParticleFactory builds the particles once in
 * initialize, using lifeDuration, cornerRadius and the shared particleDelay. updateParticle then
 * moves each particle from its appearTime and reschedules it once its life runs out.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.DisplayUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 带火焰动画和粒子效果的进度条控件
 * 
 * */
public class FirePowerView extends View {

	/** 动画生命周期 */
	private long lifeDuration = DEFAULT_LIFE_DURATION;
	private static final long DEFAULT_LIFE_DURATION = 2000;
	/** 动画周期 */
	private long cycleDuration = DEFAULT_CYCLE_DURATION;
	private static final long DEFAULT_CYCLE_DURATION = 2000;
	/** 基波振幅 */
	private int baseRadius = DEFAULT_BASE_RADIUS;
	private static final int DEFAULT_BASE_RADIUS = 25;
	/** 基波增溢 */
	private int radiusDelta = DEFAULT_RADIUS_DELTA;
	private static final int DEFAULT_RADIUS_DELTA = 5;
	/** 粒子延迟 */
	private int particleDelay;

	private List<Particle> particles;

	private int centerY;
	/**
	 * Clock time of the last flame-frame switch; onDraw advances frameIndex only when more than
	 * 200 ms have passed since then.
	 */
	private long lastFrameTime;

	/**
	 * X position where the filled bar stops and the flame image starts; onDraw resets it to 70% of
	 * the width every frame, and setParticleColor compares particle x against it.
	 */
	private float barEnd;

	private RectF barRect;
	private Paint barPaint;
	private int startColor;
	private int endColor;

	private Drawable borderDrawable;

	private Paint particlePaint;
	private RectF particleRect;

	private int viewWidth;
	private float borderWidth;
	private float cornerRadius;
	private Bitmap[] fireBitmaps;
	private int fireBitmapWidth;
	private int frameIndex = 0;

	public FirePowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	public FirePowerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public FirePowerView(Context context) {
		super(context);

		initialize();
	}

	private void initialize() {
		startColor = getResources().getColor(R.color._FF5A00);
		endColor = getResources().getColor(R.color._FF792F);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setColor(startColor);

		particlePaint = new Paint();
		particlePaint.setAntiAlias(true);
		
		particlePaint.setColor(endColor);

		borderDrawable = getResources().getDrawable(R.drawable.shape_power_border);

		borderWidth = DisplayUtils.dpToPx(getContext(), 1.0f);
		cornerRadius = DisplayUtils.dpToPx(getContext(), 5.0f);

		barRect = new RectF();
		particleRect = new RectF();
		barEnd = 800;

		Drawable fireBitmap1 = getResources().getDrawable(R.drawable.recommend_fire1);
		Drawable fireBitmap2 = getResources().getDrawable(R.drawable.recommend_fire2);
		Drawable fireBitmap3 = getResources().getDrawable(R.drawable.recommend_fire3);

		// The three drawables are cast to BitmapDrawable, so the flame resources need to be bitmap
		// images.
		if (fireBitmap1 != null && fireBitmap2 != null && fireBitmap3 != null) {
			BitmapDrawable bmd1 = (BitmapDrawable) fireBitmap1;
			BitmapDrawable bmd2 = (BitmapDrawable) fireBitmap2;
			BitmapDrawable bmd3 = (BitmapDrawable) fireBitmap3;

			fireBitmaps = new Bitmap[] { bmd1.getBitmap(), bmd2.getBitmap(), bmd3.getBitmap() };
			fireBitmapWidth = bmd1.getBitmap().getWidth();
		}

		particleFactory = new ParticleFactory();
		particles = particleFactory.createDefaultParticles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();

		// Example: a 62 px tall view gives centerY 30, so particles oscillate around y = 20.
		centerY = (viewHeight - 2) / 2;

		borderDrawable.setBounds(0, 0, viewWidth, viewHeight);
		borderDrawable.draw(canvas);

		barRect.left = borderWidth;
		barRect.top = borderWidth;
		// The rounded piece runs from the border to x = viewHeight and forms the bar's left cap;
		// the flat rect below starts cornerRadius before that, so it covers the cap's right-hand
		// rounded corners and the two join as one bar.
		barRect.right = viewHeight;
		barRect.bottom = viewHeight - borderWidth;

		canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

		barEnd = viewWidth * 0.7f;
		canvas.drawRect(viewHeight - cornerRadius, borderWidth, barEnd, viewHeight - borderWidth, barPaint);

		// frameIndex % 3 picks the frame, e.g. frameIndex 7 shows the second bitmap; the frame
		// changes at most once per 200 ms even though the view redraws far more often.
		canvas.drawBitmap(fireBitmaps[frameIndex % 3], barEnd, borderWidth, null);

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastFrameTime > 200) {
			lastFrameTime = currentTime;
			frameIndex += 1;
		}

		drawParticles(canvas);

		postInvalidate();
	}

	private void drawParticles(Canvas canvas) {
		cycleDuration = cycleDuration <= 0 ? 2000 : cycleDuration;

		long currentTime = System.currentTimeMillis();

		for (int i = 0; i < particles.size(); i++) {
			Particle particle = particles.get(i);

			if (currentTime > particle.appearTime && particle.appearTime != 0) {
				updateParticle(particle, currentTime);

				canvas.save();

				setParticleColor(particle);
				setPowerParticleSize(particle);

				canvas.drawOval(particleRect, particlePaint);

				canvas.restore();
			}
		}
	}

	/**
	 * The oval's bounding box has width and height equal to particle.radius, with the particle's
	 * x,y as its top-left corner rather than its centre.
	 */
	private void setPowerParticleSize(Particle particle) {
		particleRect.left = particle.x;
		particleRect.top = particle.y;
		particleRect.right = particle.x + particle.radius;
		particleRect.bottom = particle.y + particle.radius;
	}

	private void setParticleColor(Particle particle) {
		// Particles to the right of the flame image take startColor, the bar's colour; those over
		// or left of it take endColor.
		if (barEnd + fireBitmapWidth < particle.x) {
			particlePaint.setColor(startColor);
		} else {
			particlePaint.setColor(endColor);
		}
	}

	/**
	 * 更新粒子的位置
	 * 
	 * */
	private void updateParticle(Particle particle, long currentTime) {
		long elapsed = currentTime - particle.appearTime;
		
		lifeDuration = lifeDuration <= 0 ? 2000 : lifeDuration;
		if (elapsed < 0) {
			return;
		}

		// After a particle outlives lifeDuration, its appearTime moves to now plus a random 0 to
		// lifeDuration ms, so drawParticles hides it until then and it restarts from the right
		// edge.
		if (elapsed > lifeDuration) {
			particle.appearTime = System.currentTimeMillis() + new Random().nextInt((int) lifeDuration);
		}

		// x moves linearly from the right edge to the left over lifeDuration; e.g. width 1000,
		// life 2000 and elapsed 500 give percentage 0.25 and x 750.
		float percentage = elapsed / (float) lifeDuration;

		particle.x = (int) (viewWidth - percentage * viewWidth);
		particle.y = computeParticleY(particle);
	}

	private int computeParticleY(Particle particle) {
		// One full sine period spans the view width.
		float cyclePercentage = (float) ((2 * Math.PI) / viewWidth);
		float radius = baseRadius;

		switch (particle.sizeType) {
		case LITTLE:
			radius = baseRadius - radiusDelta;
			break;
		case MIDDLE:
			radius = baseRadius;
			break;
		case BIG:
			radius = baseRadius + radiusDelta;
			break;
		default:
			break;
		}
		// With the defaults the amplitude is 20 for LITTLE, 25 for MIDDLE and 30 for BIG; e.g. a
		// BIG particle at a quarter of the width has sin = 1, so y = 30 + 2*centerY/3.
		double s = Math.sin(particle.x * cyclePercentage) * radius;
		// 采用正弦函数计算粒子的纵坐标
		return (int) s + 2 * centerY / 3;
	}

	private ParticleFactory particleFactory;

	/**
	 * Reads and writes FirePowerView state (lifeDuration, particleDelay, cornerRadius), so
	 * initialize creates it only after cornerRadius is set.
	 */
	public class ParticleFactory {
		private static final int DEFAULT_COUNT = 14;

		Random random = new Random();

		public Particle createParticle() {
			Particle particle = new Particle();
			particle.sizeType = ParticleSize.MIDDLE;

			// nextInt(3) yields 0, 1 or 2 with equal chance, so MIDDLE (0), LITTLE and BIG each
			// get a third of the particles.
			switch (random.nextInt(3)) {
			case 1:
				particle.sizeType = ParticleSize.LITTLE;
				break;
			case 2:
				particle.sizeType = ParticleSize.BIG;
				break;
			default:
				break;
			}

			particle.angle = random.nextInt(360);

			// 方向
			particle.direction = random.nextInt(2);

			// The shared particleDelay grows by a random 0 to 2*lifeDuration ms per particle and
			// is never reset, so with 2000 ms each particle first appears on average 2 s after the
			// one before.
			lifeDuration = lifeDuration <= 0 ? 2000 : lifeDuration;

			// 粒子延迟时间
			particleDelay += random.nextInt((int) (lifeDuration * 2));
			particle.appearTime = System.currentTimeMillis() + particleDelay;
			// 大小
			int intRadius = (int) cornerRadius;
			// Size is a random whole number of pixels from the truncated cornerRadius up to just
			// under twice it.
			particle.radius = intRadius + random.nextInt(intRadius);

			return particle;
		}

		public List<Particle> createDefaultParticles() {
			return createParticles(DEFAULT_COUNT);
		}

		public List<Particle> createParticles(int count) {
			List<Particle> particles = new LinkedList<FirePowerView.Particle>();

			for (int i = 0; i < count; i++) {
				particles.add(createParticle());
			}

			return particles;
		}
	}

	public enum ParticleSize {
		LITTLE, MIDDLE, BIG;
	}

	/**
	 * updateParticle rewrites x and y every frame from appearTime, and drawParticles reads
	 * appearTime to decide whether the particle is visible.
	 */
	public class Particle {

		/**
		 * x坐标
		 */
		float x;

		/**
		 * y坐标
		 */
		float y;

		/**
		 * 大小
		 * */
		float radius;

		ParticleSize sizeType;

		/** 角度 */
		int angle;

		/** 方向 */
		int direction;

		/** 出现时间 */
		long appearTime;
	}
}
