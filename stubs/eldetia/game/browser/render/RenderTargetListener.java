package eldetia.game.browser.render;

/** Stand-in for the engine's render-target listener interface. */
public interface RenderTargetListener {
    void onRenderTargetCreated();
}
