/*
 * Weather particles on the map, kept in two shared lists: effects holds the particles made by
 * spawnGroup, and spawned holds short-lived ones that those particles create as they move. Each
 * frame, updateAll steps both lists and paintEffects and paintSpawned draw them; all three do
 * nothing while lowGraphics is on. markFinished flags the particles of the current weather, and
 * each flagged particle removes itself on its next update. cinitclone creates the lists that
 * clears sets to null, so it must run before any of these calls.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Effect {

	private int posX;
	private int posY;
	private byte kind;
	private byte frame;
	private byte tick;
	private Sprite sprite;
	private boolean finished;
	/**
	 * Kinds 2, 4 and 6 made by spawnGroup; when they leave the screen they jump back inside the
	 * view rather than being removed.
	 */
	private static Vector effects;
	/**
	 * Kinds 3 and 7, created by kinds 2 and 6 and removed once off screen; kind 3 is also removed
	 * when its animation ends.
	 */
	private static Vector spawned;

	/**
	 * The kind picks the sprite; kinds 0 and 5 and unknown kinds get none, so paint skips them and
	 * update does nothing with them.
	 */
	public Effect(byte kind, int x, int y) {
		this.kind = kind;
		this.posX = x;
		this.posY = y;
		switch(kind) {
			default:
				break;
			case 1:
				this.sprite = Assets.loopSprite;
				break;
			case 2:
				this.sprite = Assets.fallSprite;
				break;
			case 3:
				this.sprite = Assets.splashSprite;
				break;
			case 4:
				this.sprite = Assets.flakeSprite;
				break;
			case 6:
				this.sprite = Assets.driftSprite;
				break;
			case 7:
				this.sprite = Assets.driftSpawnSprite;
				break;
		}
	}

	public static void updateAll() {
		if (GameScreen.lowGraphics)
			return;
		// effects is stepped first, so particles it adds to spawned are already moved in the same
		// frame; size is read again on each pass because update can add or remove elements.
		for (short i = 0; i < effects.size(); ++i)
			((Effect) effects.elementAt(i)).update();
		for (short i = 0; i < spawned.size(); ++i)
			((Effect) spawned.elementAt(i)).update();
	}

	public static void paintSpawned(Graphics graphics) {
		if (GameScreen.lowGraphics)
			return;
		for (short i = 0; i < spawned.size(); ++i)
			((Effect) spawned.elementAt(i)).paint(graphics);
	}

	public static void paintEffects(Graphics graphics) {
		if (GameScreen.lowGraphics)
			return;
		for (short i = 0; i < effects.size(); ++i)
			((Effect) effects.elementAt(i)).paint(graphics);
	}

	public final void paint(Graphics graphics) {
		if (this.sprite == null)
			return;
		// Off-screen particles are not drawn.
		if (MathUtil.isOffScreen(posX, posY))
			return;
		// kinds 2, 3 and 4 are not drawn on these map types
		if (((this.kind == 4) || (this.kind == 3) || (this.kind == 2)) && ((FarmGrid.mapType == 4) || (FarmGrid.mapType == 5) || (FarmGrid.mapType == 6) || (FarmGrid.mapType == 8) || (FarmGrid.mapType == 9) || (FarmGrid.mapType == 12)
				|| (FarmGrid.mapType == 13) || (FarmGrid.mapType == 15)))
			return;
		this.sprite.drawFrame(this.frame, this.posX, this.posY, 0, 3, graphics);
	}

	/**
	 * Kinds 2, 4 and 6 remove themselves once finished is set; when the last one goes, weather
	 * becomes 2, the value for which spawnGroup creates nothing.
	 */
	public final void update() {
		switch(this.kind) {
			// Kind 1 animates in place: tick wraps to 0 at 127, the frame advances on every third
			// tick, and the frame goes back to 0 at frameCount; off-screen instances stop
			// animating.
			case 1:
				if (MathUtil.isOffScreen(this.posX, this.posY))
					return;
				this.tick = (byte) (this.tick + 1);
				if (this.tick >= 127)
					this.tick = 0;
				if (this.tick % 3 == 0)
					this.frame = (byte) (this.frame + 1);
				if (this.frame >= this.sprite.frameCount) {
					this.frame = 0;
					return;
				}
				break;
			// Rain moves 1 px left and 3 px down on each update and changes frame every other
			// frame.
			case 2:
				if (this.finished) {
					effects.removeElement(this);
					if (effects.size() == 0)
						GameScreen.weather = 2;
					return;
				}
				if (MainCanvas.frameCount % 2 == 0)
					this.frame = (byte) (this.frame + 1);
				if (this.frame >= this.sprite.frameCount)
					this.frame = 0;
				this.posX -= 1;
				this.posY += 3;
				// Once below the last visible row (24 px tiles), it adds a kind 3 splash at a
				// random point up to 100 px around the view, but only where cellAt for the spot 24
				// px higher is not -1.
				if (this.posY >= GameScreen.visibleRowEnd * 24) {
					int x = MathUtil.randomRange(GameScreen.visibleColStart * 24 - 100, GameScreen.visibleColEnd * 24 + 100);
					int y = MathUtil.randomRange(GameScreen.visibleRowStart * 24 - 100, GameScreen.visibleRowEnd * 24 + 100);
					if (FarmGrid.cellAt(x, y - 24) != -1)
						spawned.addElement(new Effect((byte) 3, x, y));
				}
				// An off-screen drop moves to a random point inside the visible tiles instead of
				// being removed, so the size of the group stays fixed.
				if (MathUtil.isOffScreen(this.posX, this.posY)) {
					this.posX = MathUtil.randomRange(GameScreen.visibleColStart * 24, GameScreen.visibleColEnd * 24);
					this.posY = MathUtil.randomRange(GameScreen.visibleRowStart * 24, GameScreen.visibleRowEnd * 24);
					return;
				}
				break;
			// A splash is removed when it is off screen or when its frame passes the sprite's last
			// one.
			case 3:
				if (MathUtil.isOffScreen(this.posX, this.posY))
					spawned.removeElement(this);
				if (MainCanvas.frameCount % 2 == 0)
					this.frame = (byte) (this.frame + 1);
				if (this.frame >= this.sprite.frameCount)
					spawned.removeElement(this);
				break;
			// Kind 4 stays on frame 0 and drifts down by randomRange(1, 3) and left by
			// randomRange(0, 2) on each update.
			case 4:
				if (this.finished) {
					effects.removeElement(this);
					if (effects.size() == 0)
						GameScreen.weather = 2;
					return;
				}
				this.frame = 0;
				this.posY += MathUtil.randomRange(1, 3);
				this.posX -= MathUtil.randomRange(0, 2);
				if (MathUtil.isOffScreen(this.posX, this.posY)) {
					this.posX = MathUtil.randomRange(GameScreen.visibleColStart * 24, GameScreen.visibleColEnd * 24);
					this.posY = MathUtil.randomRange(GameScreen.visibleRowStart * 24, GameScreen.visibleRowEnd * 24);
					return;
				}
				break;
			case 6:
				if (this.finished) {
					effects.removeElement(this);
					if (effects.size() == 0)
						GameScreen.weather = 2;
					return;
				}
				// Changes frame every fifth frame; on frames divisible by 150 every kind 6
				// particle adds one kind 7 near the view, so a group of 24 adds 24 at once.
				if (MainCanvas.frameCount % 5 == 0)
					this.frame = (byte) (this.frame + 1);
				if (this.frame >= this.sprite.frameCount)
					this.frame = 0;
				this.posY += MathUtil.randomRange(1, 3);
				this.posX -= MathUtil.randomRange(0, 2);
				if (MainCanvas.frameCount % 150 == 0) {
					int newX = MathUtil.randomRange(GameScreen.visibleColStart * 24 - 100, GameScreen.visibleColEnd * 24 + 100);
					int newY = MathUtil.randomRange(GameScreen.visibleRowStart * 24 - 100, GameScreen.visibleRowEnd * 24 + 100);
					spawned.addElement(new Effect((byte) 7, newX, newY));
				}
				if (MathUtil.isOffScreen(this.posX, this.posY)) {
					this.posX = MathUtil.randomRange(GameScreen.visibleColStart * 24, GameScreen.visibleColEnd * 24);
					this.posY = MathUtil.randomRange(GameScreen.visibleRowStart * 24, GameScreen.visibleRowEnd * 24);
					return;
				}
				break;
			// Kind 7 drifts like kind 6 and changes frame every 40th frame, but it is removed
			// rather than moved back when it leaves the screen.
			case 7:
				if (MathUtil.isOffScreen(this.posX, this.posY))
					spawned.removeElement(this);
				if (MainCanvas.frameCount % 40 == 0)
					this.frame = (byte) (this.frame + 1);
				if (this.frame >= this.sprite.frameCount)
					this.frame = 0;
				this.posY += MathUtil.randomRange(1, 3);
				this.posX -= MathUtil.randomRange(0, 2);
				break;
			case 0:
			case 5:
			default:
				break;
		}
	}

	/**
	 * weather is recorded even when effects are disabled. Group size scales with width: a 240
	 * px screen gives 24 rain (kind 2), 48 kind 4 or 24 kind 6 particles around the player.
	 */
	public static void spawnGroup(byte kind) {
		GameScreen.weather = kind;
		if (GameScreen.lowGraphics)
			return;
		int count;
		int i;
		switch(kind) {
			case 0:
				// Drops are spread over a screen-sized box centred on the current player's
				// position.
				count = GameScreen.screenWidth / 10;
				for (i = 0; i < count; ++i)
					effects.addElement(new Effect((byte) 2, MathUtil.randomRange(Player.current().posX - GameScreen.centerX, Player.current().posX + GameScreen.centerX), MathUtil.randomRange(Player.current().posY - GameScreen.centerY, Player.current().posY
							+ GameScreen.centerY)));
				return;
			case 1:
				count = GameScreen.screenWidth / 5;
				for (i = 0; i < count; ++i)
					effects.addElement(new Effect((byte) 4, MathUtil.randomRange(Player.current().posX - GameScreen.centerX, Player.current().posX + GameScreen.centerX), MathUtil.randomRange(Player.current().posY - GameScreen.centerY, Player.current().posY
							+ GameScreen.centerY)));
				return;
			case 2:
			default:
				break;
			case 3:
				count = GameScreen.screenWidth / 10;
				for (i = 0; i < count; ++i)
					effects.addElement(new Effect((byte) 6, MathUtil.randomRange(Player.current().posX - GameScreen.centerX, Player.current().posX + GameScreen.centerX), MathUtil.randomRange(Player.current().posY - GameScreen.centerY, Player.current().posY
							+ GameScreen.centerY)));
		}
	}

	// Flags the effects of the current weather type so they remove themselves on the next update
	public static void markFinished() {
		// For any other weather value kindID stays 0, and spawnGroup adds no kind 0 particles, so
		// nothing is flagged.
		int kindID = 0;
		switch(GameScreen.weather) {
			default:
				break;
			case 0:
				kindID = 2;
				break;
			case 1:
				kindID = 4;
				break;
			case 3:
				kindID = 6;
				break;
		}
		for (int i = 0; i < effects.size(); ++i) {
			if (((Effect) effects.elementAt(i)).kind == kindID)
				((Effect) effects.elementAt(i)).finished = true;
		}
	}

	static {
	    Static.regClass(11);
		cinitclone();
	}

	/**
	 * Creates both lists empty; the static initializer calls it, and because it is public it can
	 * run again after clears.
	 */
	public static void cinitclone() {
		effects = new Vector();
		spawned = new Vector();
	}
	/**
	 * Sets both lists to null; updateAll and the paint methods need cinitclone to run before they
	 * are called again.
	 */
	public static void clears(){
         effects = null;
         spawned = null;
    }
}
