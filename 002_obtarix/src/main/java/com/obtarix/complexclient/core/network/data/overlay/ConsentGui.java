/*
 * Shows a centred window with a title, a body text and two side-by-side buttons, and runs the
 * callback of whichever button is pressed first. method_25426 sizes the window from the requested
 * size, capped at 20 less than field_22789 and field_22790, and places both buttons along its
 * bottom edge. method_25394 draws a dimmed backdrop, a bordered panel, the centred title and the
 * body above the button row, then calls super to draw the buttons. Both buttons go through
 * handleButton, which uses buttonPressed so that only one callback runs per instance. run() either
 * opens this screen through method_1507 or, when a text is null, runs the left callback at once
 * without showing anything.
 */
package com.obtarix.complexclient.core.network.data.overlay;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ConsentGui extends class_437 {
    private static final int PADDING = 12;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;

    /**
     * Requested sizes are upper bounds only; the sizes actually used are worked out again in
     * method_25426 and kept in windowWidth and windowHeight.
     */
    private final int requestedWindowWidth;
    private final int requestedWindowHeight;
    private final class_2561 body;
    /**
     * The left slot keeps the deny names, the right slot the accept names, whatever the caller
     * passes into leftButtonText and rightButtonText.
     */
    private final class_2561 denyButtonText;
    private final class_2561 acceptButtonText;
    private final Runnable denyButtonCallback;
    private final Runnable acceptButtonCallback;

    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    /**
     * Set on the first press and never cleared, so later presses on either button do nothing.
     */
    private boolean buttonPressed;

    public ConsentGui(int width, int height, class_2561 title, class_2561 body, class_2561 leftButtonText, Runnable leftButtonCallback,
                      class_2561 rightButtonText, Runnable rightButtonCallback) {
        super(title);
        this.requestedWindowWidth = width;
        this.requestedWindowHeight = height;
        this.body = body;
        this.denyButtonText = leftButtonText;
        this.acceptButtonText = rightButtonText;
        this.denyButtonCallback = leftButtonCallback;
        this.acceptButtonCallback = rightButtonCallback;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // With a requested width of 300 and field_22789 of 250, the width becomes 230 and windowX
        // becomes (250 - 230) / 2 = 10.
        windowWidth = Math.min(requestedWindowWidth, field_22789 - 20);
        windowHeight = Math.min(requestedWindowHeight, field_22790 - 20);
        windowX = (field_22789 - windowWidth) / 2;
        windowY = (field_22790 - windowHeight) / 2;

        // The buttons sit PADDING above the bottom edge; for windowY 50 and height 200 that gives
        // 50 + 200 - 12 - 20 = 218.
        int buttonY = windowY + windowHeight - PADDING - BUTTON_HEIGHT;
        int availableWidth = windowWidth - PADDING * 2 - BUTTON_GAP;
        // For a width of 230 the space is 230 - 24 - 8 = 198, so each button is 99 wide; with an
        // odd space the extra pixel is dropped.
        int buttonWidth = availableWidth / 2;

        class_4185 leftButton = class_4185.method_46430(denyButtonText, button -> handleButton(denyButtonCallback))
                .method_46434(windowX + PADDING, buttonY, buttonWidth, BUTTON_HEIGHT)
                .method_46431();
        method_37063(leftButton);

        class_4185 rightButton = class_4185.method_46430(acceptButtonText, button -> handleButton(acceptButtonCallback))
                .method_46434(windowX + PADDING + buttonWidth + BUTTON_GAP, buttonY, buttonWidth, BUTTON_HEIGHT)
                .method_46431();
        method_37063(rightButton);
    }

    private void handleButton(Runnable callback) {
        if (buttonPressed) {
            return;
        }
        buttonPressed = true;
        // The screen is replaced with null before the callback runs, so anything the callback
        // opens is not covered by this window.
        class_310 minecraft = field_22787;
        if (minecraft != null) {
            minecraft.method_1507(null);
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
        graphics.method_25294(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0xFF101010);
        // Filling one pixel inside the outer rectangle leaves a 1-pixel border in the darker
        // colour.
        graphics.method_25294(windowX + 1, windowY + 1, windowX + windowWidth - 1, windowY + windowHeight - 1, 0xFF252525);

        int centerX = windowX + windowWidth / 2;
        int titleY = windowY + PADDING;
        graphics.method_27534(field_22793, field_22785, centerX, titleY, 0xFFFFFFFF);

        int bodyX = windowX + PADDING;
        int bodyY = titleY + field_22793.field_2000 + 10;
        int bodyWidth = windowWidth - PADDING * 2;
        // The body area ends BUTTON_GAP above the top of the buttons, matching the buttonY used in
        // method_25426.
        int bodyBottom = windowY + windowHeight - PADDING - BUTTON_HEIGHT - BUTTON_GAP;
        // method_44379 and method_44380 bracket the body draw with the body rectangle and must
        // stay paired.
        graphics.method_44379(bodyX, bodyY, bodyX + bodyWidth, bodyBottom);
        graphics.method_51440(field_22793, body, bodyX, bodyY, bodyWidth, 0xFFFFFFFF);
        graphics.method_44380();
        // super is called last, so the buttons are drawn on top of the panel.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25419() {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public void run() {
        // If any text is missing the window is skipped and the left callback runs directly.
        if (body == null || denyButtonText == null || acceptButtonText == null) {
            denyButtonCallback.run();
            return;
        }
        class_310.method_1551().method_1507(this);
    }
}
