/*
 * Shows a consent dialog: a dimmed backdrop and a centered, bordered window with a title, a
 * clipped word-wrapped body and two side-by-side buttons. Callers construct it and call run. run
 * opens the screen, or, when any text is missing, invokes the deny callback at once. Either button
 * closes the screen and runs its callback once. Escape and the ordinary close path do nothing, so
 * the dialog waits for a button.
 */
package com.obtarix.complexclient.core.network.data.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConsentGui extends Screen {
    private static final int PADDING = 12;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;

    /**
     * Requested size; init clamps it to the current screen.
     */
    private final int requestedWindowWidth;
    private final int requestedWindowHeight;
    private final Component body;
    private final Component denyButtonText;
    private final Component acceptButtonText;
    private final Runnable denyButtonCallback;
    private final Runnable acceptButtonCallback;

    /**
     * Actual window bounds, recomputed each time init runs, including on resize.
     */
    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    /**
     * Prevents a second click, or a click on the other button, from running another callback.
     */
    private boolean buttonPressed;

    public ConsentGui(
            int width,
            int height,
            Component title,
            Component body,
            Component leftButtonText,
            Runnable leftButtonCallback,
            Component rightButtonText,
            Runnable rightButtonCallback
    ) {
        super(title);
        this.requestedWindowWidth = width;
        this.requestedWindowHeight = height;
        this.body = body;
        this.denyButtonText = leftButtonText;
        this.acceptButtonText = rightButtonText;
        this.denyButtonCallback = leftButtonCallback;
        this.acceptButtonCallback = rightButtonCallback;
    }

    protected void init() {
        super.init();

        // Keeps at least 10 pixels of margin on each side. For example, a requested width of 300
        // on a 250-wide screen gives 230, placed at x=10.
        this.windowWidth = Math.min(this.requestedWindowWidth, this.width - 20);
        this.windowHeight = Math.min(this.requestedWindowHeight, this.height - 20);
        this.windowX = (this.width - this.windowWidth) / 2;
        this.windowY = (this.height - this.windowHeight) / 2;

        int buttonY = this.windowY + this.windowHeight - PADDING - BUTTON_HEIGHT;
        // The two buttons share the inner width minus one gap. With a 230-wide window, 230 - 24 -
        // 8 = 198, so each button is 99 wide.
        int availableWidth = this.windowWidth - PADDING * 2 - BUTTON_GAP;
        int buttonWidth = availableWidth / 2;

        this.addRenderableWidget(Button.builder(this.denyButtonText, button -> this.handleButton(this.denyButtonCallback))
                .bounds(this.windowX + PADDING, buttonY, buttonWidth, BUTTON_HEIGHT)
                .build());
        this.addRenderableWidget(Button.builder(this.acceptButtonText, button -> this.handleButton(this.acceptButtonCallback))
                .bounds(this.windowX + PADDING + buttonWidth + BUTTON_GAP, buttonY, buttonWidth, BUTTON_HEIGHT)
                .build());
    }

    private void handleButton(Runnable callback) {
        if (this.buttonPressed) {
            return;
        }

        // The flag is set and the screen closed before the callback runs, so a callback can open
        // another screen without it being replaced.
        this.buttonPressed = true;
        if (this.minecraft != null) {
            this.minecraft.setScreen(null);
        }

        if (callback != null) {
            callback.run();
        }
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent black over the whole screen, then a dark outer fill and a lighter inner fill
        // inset by one pixel to form a border.
        graphics.fill(0, 0, this.width, this.height, 0xA0000000);
        graphics.fill(this.windowX, this.windowY, this.windowX + this.windowWidth, this.windowY + this.windowHeight, 0xFF101010);
        graphics.fill(this.windowX + 1, this.windowY + 1, this.windowX + this.windowWidth - 1, this.windowY + this.windowHeight - 1, 0xFF252525);

        int centerX = this.windowX + this.windowWidth / 2;
        int titleY = this.windowY + PADDING;
        graphics.drawCenteredString(this.font, this.title, centerX, titleY, 0xFFFFFFFF);

        int bodyX = this.windowX + PADDING;
        int bodyY = titleY + this.font.lineHeight + 10;
        int bodyWidth = this.windowWidth - PADDING * 2;
        int bodyBottom = this.windowY + this.windowHeight - PADDING - BUTTON_HEIGHT - BUTTON_GAP;
        // Clips the body above the button row so long text cannot draw over the buttons.
        graphics.enableScissor(bodyX, bodyY, bodyX + bodyWidth, bodyBottom);
        graphics.drawWordWrap(this.font, this.body, bodyX, bodyY, bodyWidth, 0xFFFFFFFF);
        graphics.disableScissor();

        // Widgets are drawn last so the buttons sit on top of the window.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Empty, so generic close requests leave the dialog open.
     */
    public void onClose() {
    }

    public boolean isPauseScreen() {
        return false;
    }

    public void run() {
        // Missing text counts as a refusal: the deny callback runs and nothing is shown.
        if (this.body == null || this.denyButtonText == null || this.acceptButtonText == null) {
            this.denyButtonCallback.run();
            return;
        }

        Minecraft.getInstance().setScreen(this);
    }
}
