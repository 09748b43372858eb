/*
 * Runs placeMark for the listener's cell on its screen once the tap animation ends.
 */
package app.ludo.screen;

class PlaceMarkAction implements Runnable {
    final CellClickListener listener;

    PlaceMarkAction(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.placeMark(listener.cell);
    }
}
