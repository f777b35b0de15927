/*
 * Runs a maze chase level in which the player, steered by an on-screen stick, moves cell by cell
 * through a grid of walkable cells. The player collects cherries and must avoid three wandering
 * ghosts. Each entity keeps a world pixel position (cell index × BOX_SIZE) in current; mesh and
 * revMesh convert between pixels and cells, and the visible* helpers shift the world so the player
 * always sits at the screen center. Touch callbacks only queue a direction on the player or stop
 * it. update advances the player and the ghosts toward one-cell targets, calls updateTarget on
 * arrival to choose the next cell, and then checks overlaps to end the level. Ghosts, cherries and
 * maze cells are positioned relative to player.current, so the player must exist before anything
 * is drawn.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

import java.util.ArrayList;
import java.util.Random;

public class Level40 extends Level
{
	/* Definitions */
	private static final int NUMBER_OF_BOXES_W = 19;
	private static final int NUMBER_OF_BOXES_H = 29;
	/**
	 * Nine columns on each side of the player's cell, so the drawn window is 19 columns wide.
	 */
	private static final int HALF_NUMBER_OF_BOXES_W = NUMBER_OF_BOXES_W / 2;
	/**
	 * Six rows on each side of the player's cell, so the drawn window is 13 rows tall.
	 */
	private static final int HALF_NUMBER_OF_BOXES_H = 6;
	/**
	 * Side of one cell in pixels; a cell (3, 2) sits at pixel (51, 34).
	 */
	private static final int BOX_SIZE = 17;
	
	/**
	 * Three cherries are placed, and all three must be collected to win.
	 */
	private static final int NUMBER_OF_CHERRYS = 3;
	private static final int NUMBER_OF_CHERRYS_TO_WIN = 3;
		
	/**
	 * Screen position where the stick rests; drag offsets are measured from here.
	 */
	private static final int STICK_DEF_X = 80;
	private static final int STICK_DEF_Y = 410;
	/**
	 * Both the distance the knob is drawn away from home and the minimum drag distance that counts
	 * as a push.
	 */
	private static final int STICK_MOV_DIST = 25;
	
	/* Members */
	private Bitmap overlay;
	private Circle stick;
	private Paint orange;
	
	/**
	 * Holds the world position that every other drawing offset is computed against.
	 */
	private Player player;
	
	private ArrayList<Cherry> cherry;
	private Random rand;
	/**
	 * Incremented once per cherry removed; compared against NUMBER_OF_CHERRYS_TO_WIN in update.
	 */
	private int picked_cherrys = 0;
	
	private ArrayList<Ghost> ghost;
	
	public Level40()
	{
		super();
		id = 40;
		overlay = MiddleHand.get(R.drawable.level40_overlay);
		rand = new Random();
		
		orange = new Paint();
		orange.setColor(Color.rgb(255, 150, 75));
		
		player = new Player(
				MiddleHand.get(R.drawable.level40_pacman_up),
				MiddleHand.get(R.drawable.level40_pacman_down),
				MiddleHand.get(R.drawable.level40_pacman_right),
				MiddleHand.get(R.drawable.level40_pacman_left),
				Direction.DOWN, randomSpawnPoint());
		// Starts the player idle: target is null and the stop flag is set, so nothing moves until
		// the first stick push.
		player.stop();
		
		Bitmap cher = MiddleHand.get(R.drawable.level40_cherry);
		cherry = new ArrayList<Cherry>(NUMBER_OF_CHERRYS);
		ArrayList<Point> temp = new ArrayList<Point>(NUMBER_OF_CHERRYS);
		
		// Retries with i-- on a duplicate cell, so the three cherries get distinct cells; they are
		// not checked against the player or ghost spawns.
		for(int i = 0; i < NUMBER_OF_CHERRYS; i++)
		{
			Point pt = randomSpawnPoint();
			if(!temp.contains(pt))
				temp.add(pt);
			else i--;
		}
		
		for(int i = 0; i < NUMBER_OF_CHERRYS; i++)
			cherry.add(new Cherry(cher, cher, cher, cher, Direction.DOWN, temp.get(i)));
		
		stick = new Circle(MiddleHand.get(R.drawable.level40_stick), STICK_DEF_X, STICK_DEF_Y);
		stick.setFocusable(false);
		
		ghost = new ArrayList<Ghost>(3);
		// Each ghost starts moving right, and its constructor sets a target at its own spawn.
		ghost.add(new Ghost(MiddleHand.get(R.drawable.level40_redghost), Direction.RIGHT, randomSpawnPoint()));
		ghost.add(new Ghost(MiddleHand.get(R.drawable.level40_orangeghost), Direction.RIGHT, randomSpawnPoint()));
		ghost.add(new Ghost(MiddleHand.get(R.drawable.level40_blueghost), Direction.RIGHT, randomSpawnPoint()));
	}
	
	private Point randomSpawnPoint()
	{
		// Draws random cells until one is walkable; the loop ends only because the grid has
		// walkable cells.
		Point ret = new Point(rand.nextInt(field[0].length), rand.nextInt(field.length));
		while(!fieldAt(ret.x, ret.y))
			ret.set(rand.nextInt(field[0].length), rand.nextInt(field.length));
		// Returns the pixel position of the chosen cell, not its cell index.
		return revMesh(ret.x, ret.y);
	}
	
	/**
	 * Walkable cells indexed as [row][column], true meaning open; 18 rows of 34 columns each, read
	 * through fieldAt with y as the row.
	 */
	private static final boolean[][] field;
	
	private Point mesh(int x, int y)
	{
		// Integer division floors positive pixels to the containing cell: pixel 50 becomes cell 2
		// (50 / 17).
		return new Point(x / BOX_SIZE, y / BOX_SIZE);
	}
	private Point revMesh(int x, int y)
	{
		return new Point(x * BOX_SIZE, y * BOX_SIZE);
	}
	// if the player's current position is the mesh place 'x/y', returns the screen's middle minus half a box
	private Point visibleRevMesh(int x, int y)
	{
		return new Point((320 / 2) - player.current.x + (x * BOX_SIZE) - 8, (480 / 2) - player.current.y + (y * BOX_SIZE) - 8);
	}
	private Point visibleMesh(int x, int y)
	{
		// Same shift as visibleRevMesh but takes world pixels, for entities between cells; a ghost
		// at the player's exact position draws at (152, 232).
		return new Point((320 / 2) - player.current.x + x - 8, (480 / 2) - player.current.y + y - 8);
	}
	
	private boolean fieldAt(int x, int y)
	{
		// Anything outside the grid counts as a wall, so neighbor checks at the edges never index
		// out of bounds; the width comes from row 0 because every row is 34 long.
		return y < 0 || y >= field.length || x < 0 || x >= field[0].length ? false : field[y][x];
	}
	
	static
	{
		field = new boolean[18][];
		field[0]  = new boolean[] { false, false, false, false, false, false, false, false, false,
										false, false, false, false, false, false, false, false, false,
										 true,  true,  true,  true,  true,  true, false, false, false,
										false, false, false, false, false, false, false};

		field[1]  = new boolean[] { false, false,  true,  true,  true,  true,  true,  true,  true,
										 true,  true,  true,  true,  true,  true,  true,  true,  true,
										 true, false, false, false, false,  true,  true,  true,  true,
										 true, false, false,  true,  true,  true, false};

		field[2]  = new boolean[] { false, false,  true, false,  true, false, false, false, false,
										 true, false, false, false, false,  true, false, false, false,
										 true, false, false, false, false, false, false, false, false,
										 true, false, false,  true, false,  true, false};

		field[3]  = new boolean[] { false, false,  true, false,  true, false, false, false, false,
										 true, false, false, false, false,  true, false, false, false,
										 true,  true,  true,  true,  true,  true,  true,  true,  true,
										 true,  true,  true,  true, false,  true, false};

		field[4]  = new boolean[] { false, false,  true, false,  true, false, false, false, false,
										 true, false, false,  true,  true,  true, false, false, false,
										 true, false, false, false, false, false, false, false, false,
										 true, false, false,  true, false,  true, false};

		field[5]  = new boolean[] { false, false,  true, false,  true,  true,  true,  true,  true,
										 true, false, false,  true, false, false, false,  true,  true,
										 true,  true,  true, false, false, false, false, false, false,
										 true, false, false,  true, false,  true, false};

		field[6]  = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										 true, false, false,  true, false, false, false,  true, false,
										false, false,  true, false, false, false, false, false, false,
										 true, false, false,  true, false,  true, false};

		field[7]  = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										 true, false, false,  true, false, false, false,  true, false,
										false, false,  true, false, false, false, false, false, false,
										 true,  true,  true,  true,  true,  true, false};

		field[8]  = new boolean[] { false, false,  true,  true,  true,  true, false, false, false,
										 true,  true,  true,  true,  true,  true, false,  true,  true,
										false, false,  true, false, false, false, false, false, false,
										 true, false, false, false, false, false, false};

		field[9]  = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										false, false, false, false, false,  true, false, false,  true,
										false, false,  true,  true,  true,  true,  true,  true,  true,
										 true, false, false, false, false, false, false};

		field[10] = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										false, false, false, false, false,  true, false, false,  true,
										false, false, false, false,  true, false, false, false, false,
										 true,  true,  true,  true, false, false, false};

		field[11] = new boolean[] { false, false,  true, false, false,  true,  true,  true,  true,
										 true,  true,  true,  true,  true,  true, false, false,  true,
										false, false, false, false,  true,  true,  true, false, false,
										false, false, false,  true, false, false, false};

		field[12] = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										false,  true, false, false, false,  true,  true,  true,  true,
										 true,  true,  true,  true,  true, false,  true, false, false,
										false, false, false,  true, false, false, false};

		field[13] = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										false,  true, false, false, false,  true, false, false, false,
										false, false, false, false, false, false,  true, false, false,
										false, false, false,  true, false, false, false};

		field[14] = new boolean[] { false, false,  true, false, false,  true, false, false, false,
										false,  true,  true,  true,  true,  true,  true, false, false,
										false, false, false, false, false, false,  true, false, false,
										false, false, false,  true, false, false, false};

		field[15] = new boolean[] { false, false,  true,  true,  true,  true,  true,  true,  true,
										 true,  true, false,  true, false, false,  true,  true,  true,
										 true,  true,  true,  true,  true,  true,  true,  true,  true,
										 true,  true,  true,  true,  true,  true,  true};

		field[16] = new boolean[] { false, false, false, false, false, false, false, false,  true,
										false, false, false,  true, false, false, false, false, false,
										false, false, false, false, false, false, false, false, false,
										false, false, false,  true, false, false,  true};

		field[17] = new boolean[] { false, false, false, false, false, false, false, false,  true,
										 true,  true,  true,  true, false, false, false, false, false,
										false, false, false, false, false, false, false, false, false,
										false, false, false,  true,  true,  true,  true};
	}
	
	private enum Direction
	{
		RIGHT, LEFT, UP, DOWN
	}
	
	private abstract class Entity
	{
		/**
		 * Pixels moved per millisecond of dt; subclasses may overwrite it after construction.
		 */
		protected double SPEED_PER_DT = 0.13;
		private double speedBuffer;
		
		protected Bitmap right, left, up, down;
		protected Point current, target;
		protected Direction dir;
		
		public Entity(Bitmap up, Bitmap down, Bitmap right, Bitmap left, Direction d, Point spawn)
		{
			this.up = up;
			this.down = down;
			this.right = right;
			this.left = left;
			this.dir = d;
			current = spawn;
		}
		
		public void update(long dt)
		{
			if(target != null)
			{
				// Accumulates the fractional part of each step so that sub-pixel motion is not
				// lost for good; with dt 16, each frame adds 0.08, and after 13 frames the buffer
				// reaches 1.04, giving one extra pixel.
				speedBuffer += ((dt * SPEED_PER_DT) % 1.0);
				int speedAdd = (int) speedBuffer;
				speedBuffer -= speedAdd;
				
				switch(dir)
				{
					case RIGHT:
						// The compound assignment truncates the double sum back to int: at x = 100
						// with dt 16 and speedAdd 0, 102.08 becomes 102.
						current.x += (dt * SPEED_PER_DT) + speedAdd;
						if(current.x >= target.x)
						{
							// Clamping discards overshoot, so an arrived entity sits on an exact
							// multiple of BOX_SIZE, which mesh relies on when choosing the next
							// cell. target is nulled before updateTarget so subclasses can test
							// for null to see whether they found a new one.
							current.x = target.x;
							target = null;
							updateTarget();
						}
						return;
					case LEFT:
						current.x -= (dt * SPEED_PER_DT) + speedAdd;
						if(current.x <= target.x)
						{
							current.x = target.x;
							target = null;
							updateTarget();
						}
						return;
					case UP:
						current.y -= (dt * SPEED_PER_DT) + speedAdd;
						if(current.y <= target.y)
						{
							current.y = target.y;
							target = null;
							updateTarget();
						}
						return;
					case DOWN:
						current.y += (dt * SPEED_PER_DT) + speedAdd;
						if(current.y >= target.y)
						{
							current.y = target.y;
							target = null;
							updateTarget();
						}
						return;
				}
			}
			else speedBuffer = 0;
		}
		
		public abstract void draw(Canvas cv);
		public abstract void updateTarget();
		
		public boolean intersect(Entity other)
		{
			// Overlap of two BOX_SIZE squares with strict comparisons, so squares that only touch
			// do not collide: x = 0 against x = 17 gives 17 < 17, which is false.
			return other.current.x < this.current.x + BOX_SIZE &&
				   other.current.x + BOX_SIZE > this.current.x &&
				   other.current.y < this.current.y + BOX_SIZE &&
				   other.current.y + BOX_SIZE > this.current.y;
		}
	}
	
	private class Player extends Entity
	{
		/**
		 * A queued direction that is applied at the next cell where it is open; stop makes the
		 * next arrival halt instead.
		 */
		private Direction buffer;
		private boolean stop;
		
		public Player(Bitmap up, Bitmap down, Bitmap right, Bitmap left, Direction d, Point spawn)
		{
			super(up, down, right, left, d, spawn);
		}
		
		public void buffer(Direction d)
		{
			buffer = d;
			// A new push overrides a pending stop.
			if(buffer != null) stop = false;
			// An idle player gets a target at its own position; the next update reaches it at
			// distance zero and calls updateTarget, so movement starts in that frame.
			if(buffer != null && target == null) target = new Point(current);
		}
		
		public void draw(Canvas cv)
		{
			switch(dir)
			{
				case RIGHT:	cv.drawBitmap(right, (320 / 2) - 8, (480 / 2) - 8, null);	return;
				case LEFT:	cv.drawBitmap(left,  (320 / 2) - 8, (480 / 2) - 8, null);	return;
				case UP:	cv.drawBitmap(up,	 (320 / 2) - 8, (480 / 2) - 8, null);	return;
				case DOWN:	cv.drawBitmap(down,  (320 / 2) - 8, (480 / 2) - 8, null);		return;
			}
		}
		
		public void stop()
		{
			// Leaves the current target in place, so the player finishes the step in progress and
			// halts on the next cell.
			stop = true;
			buffer(null);
		}
		
		public void updateTarget()
		{
			/* Reset stop flag */
			if(stop) stop = false;
			else
			{
				/* Extract & execute the contents of the buffer */
				if(buffer != null)
				{
					// A queued turn is accepted only if the neighbor in that direction is open.
					// Otherwise the buffer is kept and retried at every later cell, so a push
					// before a junction turns the player there.
					Point rmp = mesh(current.x, current.y);
					switch(buffer)
					{
						case RIGHT:
							if(fieldAt(rmp.x + 1, rmp.y))
							{
								dir = buffer;
								buffer = null;
							}
							break;
						case LEFT:
							if(fieldAt(rmp.x - 1, rmp.y))
							{
								dir = buffer;
								buffer = null;
							}
							break;
						case UP:
							if(fieldAt(rmp.x, rmp.y - 1))
							{
								dir = buffer;
								buffer = null;
							}
							break;
						case DOWN:
							if(fieldAt(rmp.x, rmp.y + 1))
							{
								dir = buffer;
								buffer = null;
							}
							break;
					}
				}

				/* Execute the current direction */
				Point p = mesh(current.x, current.y);
				// Advances one cell along dir if it is open; if it is blocked, target stays null
				// and the player stands still until buffer is called again.
				switch(dir)
				{
					case RIGHT:
						if(fieldAt(p.x + 1, p.y))
						{
							p = revMesh(p.x + 1, p.y);
							target = new Point(p.x, p.y);
							dir = Direction.RIGHT;
						}
						break;
					case LEFT:
						if(fieldAt(p.x - 1, p.y))
						{
							p = revMesh(p.x - 1, p.y);
							target = new Point(p.x, p.y);
							dir = Direction.LEFT;
						}
						break;
					case UP:
						if(fieldAt(p.x, p.y - 1))
						{
							p = revMesh(p.x, p.y - 1);
							target = new Point(p.x, p.y);
							dir = Direction.UP;
						}
						break;
					case DOWN:
						if(fieldAt(p.x, p.y + 1))
						{
							p = revMesh(p.x, p.y + 1);
							target = new Point(p.x, p.y);
							dir = Direction.DOWN;
						}
						break;
				}
			}
		}
	}
	
	private class Ghost extends Entity
	{
		public Ghost(Bitmap img, Direction d, Point spawn)
		{
			super(img, img, img, img, d, spawn);
			target = new Point(spawn); // reaching the spawn point triggers the first updateTarget()
			// Runs after the Entity field initializer, so ghosts move at 0.1 instead of the
			// player's 0.13.
			SPEED_PER_DT = 0.1;
		}
		
		public void draw(Canvas cv)
		{
			Point d = visibleMesh(current.x, current.y);
			cv.drawBitmap(up, d.x, d.y, null);
		}
		
		public void updateTarget()
		{	
			// Decides which of the two perpendicular directions is tried first at a blocked cell.
			boolean order = rand.nextBoolean();
			switch(dir)
			{
				// Heading right, the ghost keeps going straight if it can, then tries up or down
				// in random order, and turns back left only as a last resort.
				case RIGHT:
					renewTarget();
					if(target == null)
					{
						if(order) dir = Direction.UP;
						else dir = Direction.DOWN;
						renewTarget();
					}
					if(target == null)
					{
						if(order) dir = Direction.DOWN;
						else dir = Direction.UP;
						renewTarget();
					}
					if(target == null)
					{
						dir = Direction.LEFT;
						renewTarget();
					}
					break;
				case LEFT:
					renewTarget();
					if(target == null)
					{
						if(order) dir = Direction.UP;
						else dir = Direction.DOWN;
						renewTarget();
					}
					if(target == null)
					{
						if(order) dir = Direction.DOWN;
						else dir = Direction.UP;
						renewTarget();
					}
					if(target == null)
					{
						dir = Direction.RIGHT;
						renewTarget();
					}
					break;
				case UP:
					renewTarget();
					if(target == null)
					{
						if(order) dir = Direction.RIGHT;
						else dir = Direction.LEFT;
						renewTarget();
					}
					if(target == null)
					{
						if(order) dir = Direction.LEFT;
						else dir = Direction.RIGHT;
						renewTarget();
					}
					if(target == null)
					{
						dir = Direction.DOWN;
						renewTarget();
					}
				case DOWN:
					renewTarget();
					if(target == null)
					{
						if(order) dir = Direction.LEFT;
						else dir = Direction.RIGHT;
						renewTarget();
					}
					if(target == null)
					{
						if(order) dir = Direction.RIGHT;
						else dir = Direction.LEFT;
						renewTarget();
					}
					if(target == null)
					{
						dir = Direction.UP;
						renewTarget();
					}
					break;
			}
		}
		
		private void renewTarget()
		{	
			// Sets target only when the neighbor is open and otherwise leaves it untouched;
			// because update nulls target first, a null afterwards tells updateTarget the way is
			// blocked.
			Point mesh = mesh(current.x, current.y);
			switch(dir)
			{
				case RIGHT:
					if(fieldAt(mesh.x + 1, mesh.y))
						target = new Point(revMesh(mesh.x + 1, mesh.y));
					break;
				case LEFT:
					if(fieldAt(mesh.x - 1, mesh.y))
						target = new Point(revMesh(mesh.x - 1, mesh.y));
					break;
				case UP:
					if(fieldAt(mesh.x, mesh.y - 1))
						target = new Point(revMesh(mesh.x, mesh.y - 1));
					break;
				case DOWN:
					if(fieldAt(mesh.x, mesh.y + 1))
						target = new Point(revMesh(mesh.x, mesh.y + 1));
					break;
			}
		}
	}
	
	private class Cherry extends Entity
	{
		/**
		 * This initializer runs after the Entity constructor has stored spawn in current. The cell
		 * is computed once, since cherries never move.
		 */
		private Point meshP = mesh(current.x, current.y);
		public Cherry(Bitmap up, Bitmap down, Bitmap right, Bitmap left, Direction d, Point spawn)
		{
			super(up, down, right, left, d, spawn);
		}
		
		public void draw(Canvas cv)
		{
			Point p = visibleRevMesh(meshP.x, meshP.y);
			cv.drawBitmap(up, p.x, p.y, null);
		}
		
		/**
		 * A cherry never gets a target, and the level's update never calls update on cherries.
		 */
		public void updateTarget() { }
	}
	
	@Override
	public void draw(Canvas cv)
	{
		int i_max, i, j_max, j;
		Point p;
		Point mesh = mesh(player.current.x, player.current.y);
		
		// Bounds of the 19 × 13 cell window around the player's cell; cells off the grid inside it
		// are skipped by fieldAt.
		i_max = mesh.x + (HALF_NUMBER_OF_BOXES_W);
		j_max = mesh.y + (HALF_NUMBER_OF_BOXES_H);
		
		for(i = mesh.x - (HALF_NUMBER_OF_BOXES_W); i <= i_max; i++)
			for(j = mesh.y - (HALF_NUMBER_OF_BOXES_H); j <= j_max; j++)
				if(fieldAt(i, j))
				{
					p = visibleRevMesh(i, j);
					cv.drawRect(new RectF(p.x, p.y, p.x + BOX_SIZE, p.y + BOX_SIZE), orange);
				}
		
		// Later draws cover earlier ones, so the overlay and stick come last and sit above the
		// maze and the entities.
		for(Ghost g : ghost)
			g.draw(cv);
		player.draw(cv);
		for(Cherry c : cherry)
			c.draw(cv);
		cv.drawBitmap(overlay, 0f, 0f, null);
		stick.draw(cv);
	}
	
	@Override
	public void update(long dt)
	{
		player.update(dt);
		for(Ghost g : ghost)
		{
			g.update(dt);
			// Checked after each ghost moves, so a ghost that steps onto the player ends the level
			// in the same frame.
			if(player.intersect(g))
				finish(id);
		}
		for(Cherry c : cherry)
		{
			if(player.intersect(c))
			{
				// Leaving the loop right after remove avoids the ConcurrentModificationException
				// the for-each iterator would throw on its next step; as a result, at most one
				// cherry is collected per frame.
				cherry.remove(c);
				if(++picked_cherrys >= NUMBER_OF_CHERRYS_TO_WIN)
					finish();
				break;
			}
		}
		
		invalidate();
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my)
	{

	}
	
	@Override
	protected void drag(LevelItem tapTarget, int mx, int my)
	{
		/* Select direction & boundaries */
		int dx = Math.abs(STICK_DEF_X - mx);
		int dy = Math.abs(STICK_DEF_Y - my);
		if(dx > dy)
		{
			if(mx > STICK_DEF_X)
			{
				// Distance is Euclidean from the stick home: for (110, 400), hypot(30, -10) ≈ 31.6
				// ≥ 25, so it is a push. A touch at (90, 420) is only ≈ 14.1 away, so the knob
				// recenters and the player stops.
				if(Math.hypot(mx - STICK_DEF_X, my - STICK_DEF_Y) >= STICK_MOV_DIST)
				{
					stick.moveTo(STICK_DEF_X + STICK_MOV_DIST, STICK_DEF_Y);
					player.buffer(Direction.RIGHT);
				}
				else
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y);
					player.stop();
				}
			}
			else
			{
				if(Math.hypot(mx - STICK_DEF_X, my - STICK_DEF_Y) >= STICK_MOV_DIST)
				{
					stick.moveTo(STICK_DEF_X - STICK_MOV_DIST, STICK_DEF_Y);
					player.buffer(Direction.LEFT);
				}
				else
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y);
					player.stop();
				}
			}
		}
		else
		{
			if(my > STICK_DEF_Y)
			{
				if(Math.hypot(mx - STICK_DEF_X, my - STICK_DEF_Y) >= STICK_MOV_DIST)
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y + STICK_MOV_DIST);
					player.buffer(Direction.DOWN);
				}
				else
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y);
					player.stop();
				}
			}
			else
			{
				if(Math.hypot(mx - STICK_DEF_X, my - STICK_DEF_Y) >= STICK_MOV_DIST)
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y - STICK_MOV_DIST);
					player.buffer(Direction.UP);
				}
				else
				{
					stick.moveTo(STICK_DEF_X, STICK_DEF_Y);
					player.stop();
				}
			}
		}
	}
	
	@Override
	protected void release(LevelItem tapTarget, int mx, int my)
	{
		// Letting go always recenters the knob and stops the player at its next cell.
		stick.moveTo(STICK_DEF_X, STICK_DEF_Y);
		player.stop();
	}
	
	@Override
	protected void touch(LevelItem tapTarget, int mx, int my)
	{
		// An initial press is handled like a drag, so touching away from the home position steers
		// immediately.
		drag(tapTarget, mx, my);
	}

	@Override
	public void dealloc()
	{
		
	}
}
