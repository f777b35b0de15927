/*
 * Runs a 4×4 sliding-tile puzzle. The constructor lays out fifteen Block buttons in solved order
 * with the bottom-right cell empty, then scrambles them by moving the gap 150 random steps, so the
 * layout stays solvable. A picture of the solved grid is shown until the giraffe button is
 * clicked. After that, touching a block slides it into an adjacent gap with a short animation, and
 * checkWin calls finish once every block sits on the cell matching its tag. The field array,
 * indexed [x][y], holds the block order.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

import java.util.Random;

public class Level42 extends Level{
	/**constant pixel size of a single block*/
	private static final int BLOCK_SIDE = 66;
	private static final int GRID_MIN_X = 24;
	private static final int GRID_MIN_Y = 100;
	private static final int NUMBER_OF_SHUFFLES = 150;

	enum STATE{TEMPLATE, GAME};
	private STATE state;
	private Button giraffe;
	private Bitmap bg, template;
	
	//[x][y]
	private Block[][] field;
	
	public Level42(){
		id = 42;
		field = new Block[4][4];
		for(int i=0; i<4; i++) for(int j=0; j<4; j++){
			// Tag 15 is cell (3,3), which starts empty as null.
			if(tagFor(i, j)!=15){//x,y -> 3,3 aka null
				field[i][j] = new Block(imgFor(i,j), xFor(i), yFor(j), tagFor(i, j));
				addListener(field[i][j]);
			}else{
				field[i][j] = null;
			}
		}
		
		state = STATE.TEMPLATE;
		Random rand = new Random();
		// x and y track the gap, and each swap moves it by one cell.
		int x=3,y=3;
		for(int i=0; i<NUMBER_OF_SHUFFLES; i++){
			if(rand.nextBoolean()){
				if(rand.nextBoolean()){
					// At an edge the move goes the other way instead, so every iteration moves the
					// gap. Scramble swaps are not animated.
					if(x-1 >= 0){
						swap(x, y, x-1, y, false);
						x--;
					}else{
						swap(x, y, x+1, y, false);
						x++;
					}
				}else{
					if(x+1 < 4){
						swap(x, y, x+1, y, false);
						x++;
					}else{
						swap(x, y, x-1, y, false);
						x--;
					}
				}
			}else{
				if(rand.nextBoolean()){
					if(y-1 >= 0){
						swap(x, y, x, y-1, false);
						y--;
					}else{
						swap(x, y, x, y+1, false);
						y++;
					}
				}else{
					if(y+1 < 4){
						swap(x, y, x, y+1, false);
						y++;
					}else{
						swap(x, y, x, y-1, false);
						y--;
					}
				}
			}
		}
		
		template = MiddleHand.get(R.drawable.level42_template);
		bg = MiddleHand.get(R.drawable.level42_bg);
		giraffe = new Button(MiddleHand.get(R.drawable.level42_giraff_up),
				MiddleHand.get(R.drawable.level42_giraff_down), 0, 20);
		addListener(giraffe);
	}
	
	/**
	 * Row-major index; for example, cell (2,1) gets 1×4+2 = 6.
	 */
	private int tagFor(int x, int y){
		return y*4+x;
	}
	/**
	 * Pixel origin of a column; column 3 starts at 24 + 66×3 = 222.
	 */
	private int xFor(int x){
		return GRID_MIN_X + BLOCK_SIDE*x;
	}
	private int yFor(int y){
		return GRID_MIN_Y + BLOCK_SIDE*y;
	}
	/**
	 * Exchanges the contents of two cells and moves each block present to the pixel origin of the
	 * other cell. A null gap only changes its array slot.
	 */
	private void swap(int x, int y, int x1, int y1, boolean anim){
		Block tmp = field[x1][y1];
		if(field[x][y] != null) field[x][y].moveTo(xFor(x1), yFor(y1), anim);
		if(field[x1][y1] != null) field[x1][y1].moveTo(xFor(x), yFor(y), anim);
		field[x1][y1] = field[x][y];
		field[x][y] = tmp;
	}
	
	/**
	 * Maps cell (x,y) to the level42_i drawable named with x then y; any input outside 0–3 leaves
	 * res at 0.
	 */
	private Bitmap imgFor(int x, int y){
		int res = 0;
		switch(x){
		case 0:
			switch(y){
			case 0:
				res = R.drawable.level42_i00;
				break;
			case 1:
				res = R.drawable.level42_i01;
				break;
			case 2:
				res = R.drawable.level42_i02;
				break;
			case 3:
				res = R.drawable.level42_i03;
				break;
			}
			break;
		case 1:
			switch(y){
			case 0:
				res = R.drawable.level42_i10;
				break;
			case 1:
				res = R.drawable.level42_i11;
				break;
			case 2:
				res = R.drawable.level42_i12;
				break;
			case 3:
				res = R.drawable.level42_i13;
				break;
			}
			break;
		case 2:
			switch(y){
			case 0:
				res = R.drawable.level42_i20;
				break;
			case 1:
				res = R.drawable.level42_i21;
				break;
			case 2:
				res = R.drawable.level42_i22;
				break;
			case 3:
				res = R.drawable.level42_i23;
				break;
			}
			break;
		case 3:
			switch(y){
			case 0:
				res = R.drawable.level42_i30;
				break;
			case 1:
				res = R.drawable.level42_i31;
				break;
			case 2:
				res = R.drawable.level42_i32;
				break;
			case 3:
				res = R.drawable.level42_i33;
				break;
			}
			break;
		}
		return MiddleHand.get(res);
	}
	
	/**
	 * Returns at the first block whose tag differs from its cell. When all fifteen match, the gap
	 * is necessarily in the remaining cell (3,3).
	 */
	private void checkWin(){
		for(int i=0; i<4; i++) for(int j=0; j<4; j++){
			if(field[i][j] != null && field[i][j].tag != tagFor(i, j)) return;
		}
		finish();
	}
	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		// Switches from the template picture to the playable grid; later clicks change nothing.
		if(tapTarget == giraffe && state == STATE.TEMPLATE){
			state = STATE.GAME;
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		return;
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		if(state == STATE.TEMPLATE){
			cv.drawBitmap(template, GRID_MIN_X, GRID_MIN_Y, null);
		}else if(state == STATE.GAME){
			for(Block[] bl : field) for(Block b : bl) if(b != null) b.draw(cv);
		}
		giraffe.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		return;
	}
	
	private boolean isNullAt(int x, int y){
		// Out-of-range cells count as not empty, so edge blocks are never moved off the grid.
		if(x<0 || x>= 4 || y<0 || y>= 4) return false;
		return field[x][y] == null;
	}
	
	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		// Blocks ignore touches while the template is shown.
		if(state == STATE.GAME && tapTarget != null){
			//find block we hit
			for(int i=0; i<4; i++) for(int j=0; j<4; j++){
				if(field[i][j] != null && tapTarget == field[i][j]){
					// Neighbours are checked left, up, right, then down. At most one of them can
					// be the single gap.
					if(isNullAt(i-1, j)){
						swap(i, j, i-1, j, true);
						checkWin();
						return;
					}
					if(isNullAt(i, j-1)){
						swap(i, j, i, j-1, true);
						checkWin();
						return;
					}
					if(isNullAt(i+1, j)){
						swap(i, j, i+1, j, true);
						checkWin();
						return;
					}
					if(isNullAt(i, j+1)){
						swap(i, j, i, j+1, true);
						checkWin();
						return;
					}
				}
			}
		}
	}

	@Override
	public void update(long dt) {
		for(Block[] bl : field) for(Block b : bl) if(b != null) b.update(dt);
		invalidate();
	}

	@Override
	public void dealloc() {}
	/**
	 * Overridden button class for Level42.
	 *
	 */
	private class Block extends Button{
		private int preX, preY, tarX, tarY, tag;
		/**
		 * Slide length in milliseconds.
		 */
		private static final double ANIMATION_DURATION = 90.0;
		private long elapsedAnimationTime;
		
		/**
		 * @param tag is checked when win occurs
		 */
		public Block(Bitmap image, int x, int y, int tag) {
			super(image, x, y);
			tarX = x;
			tarY = y;
			
			setFocusable(false);
			
			this.tag = tag;
			
			// Starting at the full duration marks no animation in progress, so update leaves the
			// block still.
			elapsedAnimationTime = (long)ANIMATION_DURATION;
		}
		
		public void moveTo(int x, int y, boolean anim){
			if(!anim){
				super.moveTo(x, y);
			}else{
				preX = this.x;
				preY = this.y;
				
				elapsedAnimationTime = 0;
				tarX = x;
				tarY = y;
				
				// The hitbox jumps to the target at once so touches match the new cell. The drawn
				// position is restored to the start and then advanced by update.
				hitbox.moveTo(x, y);
				this.x = preX;
				this.y = preY;
			}
		}
		
		public void update(long dt){
			if(elapsedAnimationTime < ANIMATION_DURATION){
				elapsedAnimationTime += dt;
				if(elapsedAnimationTime < ANIMATION_DURATION){
					// Linear interpolation: moving from x 24 to 90, after 45 ms x = 24 + 66×0.5 =
					// 57.
					x = (int)(preX + (tarX - preX) * (elapsedAnimationTime / ANIMATION_DURATION));
					y = (int)(preY + (tarY - preY) * (elapsedAnimationTime / ANIMATION_DURATION));
				}else{
					// Snapping to the target keeps truncation from leaving the block a few pixels
					// short.
					x = tarX;
					y = tarY;
				}
			}
		}
	}
}
