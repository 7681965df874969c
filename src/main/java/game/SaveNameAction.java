package game;

import game.main.MainCanvas;

public final class SaveNameAction implements Action {
    private final String name;
    private final String value;

    SaveNameAction(ScreenRouter screenRouter, String string, String string2) {
        this.name = string;
        this.value = string2;
    }

    public final void perform() {
        // Stores the name and value pair through MathUtil.writeString, then closes the dialog.
        MathUtil.writeString(this.name, this.value);
        MainCanvas.closeDialog();
    }
}
