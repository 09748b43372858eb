package game.board;

/**
 * One cell of the 15x15 Ludo board: x is the row counted from the top, y the column counted from
 * the left.
 */
public class BoardPos {
	public byte x;
	public byte y;

	public BoardPos(byte x, byte y) {
		this.x = x;
		this.y = y;
	}
}
