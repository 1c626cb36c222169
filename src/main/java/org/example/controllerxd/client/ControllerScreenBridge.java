/*
 * Turns a GLFW gamepad into Minecraft client input. Each render frame onRenderTick polls the first
 * available gamepad, feeds a copy of its state to the input tracker, and decides whether the
 * controller or the keyboard and mouse is the active input. With a screen open, the right stick
 * moves a virtual cursor and buttons become synthetic mouse and key events. In play, the sticks
 * and bindings drive movement, a curved and smoothed camera with aim assist, and both vanilla and
 * other mods' key mappings. All state is static and shared by the event handlers: onMovementInput
 * and onScreenRender only read what the last render frame left.
 */
package org.example.controllerxd.client;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;
import org.lwjgl.system.MemoryStack;

@Mod.EventBusSubscriber(modid = "controllerxd", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ControllerScreenBridge {

    /**
     * Exactly one mode is active at a time; in KEYBOARD_MOUSE the controller-held keys are
     * released and the physical devices are left to act alone.
     */
    private enum InputMode {
        CONTROLLER,
        KEYBOARD_MOUSE
    }

    /**
     * Keeps the current and previous poll of raw buttons and axes; each poll shifts current into
     * previous, so a press or release edge is visible for one render frame.
     */
    private static final ControllerPadState PAD = new ControllerPadState();
    /**
     * Per-PadInput down state, press edges and hold timing, rebuilt from a pad snapshot once per
     * frame and read by the binding resolvers.
     */
    private static final InputRuntimeTracker INPUTS = new InputRuntimeTracker();

    /**
     * Null until ensureConfigLoaded runs; several helpers read it without a null check and rely on
     * onRenderTick having loaded it earlier in the same frame.
     */
    private static ControllerClientConfig CONFIG;
    /**
     * Virtual cursor position in the screen's coordinate space; a negative value means unset, and
     * ensureVirtualMouse then centres it.
     */
    private static double virtualMouseX = -1.0;
    private static double virtualMouseY = -1.0;

    /**
     * Time at which a held D-pad may repeat Tab; navHeld records whether the D-pad was held on the
     * previous frame, so the first frame of a hold fires at once.
     */
    private static long nextNavAtNanos = 0L;
    private static boolean navHeld = false;

    /**
     * Stick outputs after exponential smoothing; they carry over between frames and
     * releaseGameplayKeys zeroes them so a new controller session starts at rest.
     */
    private static float smoothMoveX = 0.0F;
    private static float smoothMoveY = 0.0F;
    private static float smoothLookX = 0.0F;
    private static float smoothLookY = 0.0F;
    /**
     * Camera acceleration ramp kept in 0..1; it grows while the right stick is deflected and
     * decays when released.
     */
    private static float lookRamp = 0.0F;
    /**
     * Negative until the first render frame, which seeds it with the current time.
     */
    private static double lastRenderTimeSec = -1.0;

    /**
     * Last frame's resolved state per action, used to find rising edges; clearing it makes the
     * next active frame count as a fresh press.
     */
    private static final EnumMap<ControllerAction, Boolean> PREV_ACTIVE = new EnumMap<>(ControllerAction.class);
    private static final EnumMap<VehicleAction, Boolean> PREV_VEHICLE_ACTIVE = new EnumMap<>(VehicleAction.class);
    /**
     * Keyed by the normalized mod action key from normalizeModActionKey.
     */
    private static final Map<String, Boolean> PREV_MOD_ACTIVE = new HashMap<>();
    /**
     * Mod key mappings set down by the previous applyModActions call; any not touched in the next
     * call are released.
     */
    private static final Set<KeyMapping> ACTIVE_MOD_KEYS = new HashSet<>();
    /**
     * Normalized mod action key to discovered mappings, rebuilt at most once a second by
     * refreshResolvedModMappings.
     */
    private static Map<String, List<KeyMapping>> resolvedModMappings = Map.of();
    private static long modMappingRefreshNanos = 0L;
    private static boolean uiCursorHidden = false;
    private static boolean controllerUiDriving = true;
    /**
     * The first sample after a reset only records a position, so opening a screen is not read as
     * mouse movement.
     */
    private static boolean sampledPhysicalMouse = false;
    private static double lastPhysicalMouseX = 0.0;
    private static double lastPhysicalMouseY = 0.0;
    /**
     * Set from the server through applyServerAimAssistPolicy; while enforced, the server level
     * replaces the local config level.
     */
    private static boolean serverEnforcedAimAssist = false;
    private static int serverAimAssistLevel = 5;
    /**
     * Latched toggle states; when toggling is off they mirror the held state, so enabling a toggle
     * starts from what is currently held.
     */
    private static boolean crouchToggleActive = false;
    private static boolean sprintToggleActive = false;
    private static InputMode activeInputMode = InputMode.CONTROLLER;
    /**
     * Time the Option (Start) button went down, or -1 when no press is being tracked.
     */
    private static long optionPressedAtNanos = -1L;
    private static boolean optionWasDown = false;
    /**
     * Set once a long hold has switched the mode, so the same press cannot switch again or later
     * open the pause screen.
     */
    private static boolean optionHoldConsumed = false;
    /**
     * Set by a short Option release in play; handleGameplay consumes it to open the pause screen.
     */
    private static boolean optionShortPausePending = false;
    /**
     * Auto switching is blocked until this time after a manual switch.
     */
    private static long modeSwitchLockUntilNanos = 0L;
    private static long lastAutoSwitchNanos = 0L;
    /**
     * True once handleGameplay has written key states, letting releaseGameplayKeys skip work when
     * there is nothing to undo.
     */
    private static boolean controllerStateApplied = false;

    /**
     * Option must be held 420 ms to switch modes, auto switches are spaced at least 220 ms apart,
     * and a manual switch blocks auto switching for 900 ms.
     */
    private static final long MODE_SWITCH_HOLD_NS = 420_000_000L;
    private static final long AUTO_SWITCH_COOLDOWN_NS = 220_000_000L;
    private static final long MANUAL_SWITCH_LOCK_NS = 900_000_000L;

    private ControllerScreenBridge() {
    }

    /**
     * Adds a 148 by 20 button 154 units in from the right edge and 6 down on the Controls screen
     * only; pressing it opens the config screen with the Controls screen as parent and the shared
     * CONFIG object.
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof ControlsScreen)) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ensureConfigLoaded(mc);
        Button openPadConfig = Button.m_253074_(Component.m_237115_("controllerxd.ui.config_button"),
                        b -> mc.m_91152_(new ControllerConfigScreen(event.getScreen(), CONFIG)))
                .m_252987_(event.getScreen().f_96543_ - 154, 6, 148, 20)
                .m_253136_();
        event.addListener(openPadConfig);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
    }

    /**
     * Drives everything per frame: loads config, measures dt, reads the keyboard toggle, polls the
     * pad, then either handles an open screen or gameplay. Running on render ticks rather than
     * client ticks lets stick input follow the frame rate.
     */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ensureConfigLoaded(mc);

        double nowSec = GLFW.glfwGetTime();
        if (lastRenderTimeSec < 0.0) {
            lastRenderTimeSec = nowSec;
        }
        // dt is clamped to between 1/300 s and 0.05 s, so the first frame, where the difference is
        // zero, uses 1/300 s and a 200 ms hitch counts as only 50 ms of stick motion.
        double dt = Mth.m_14008_(nowSec - lastRenderTimeSec, 0.0033333333333333335, 0.05);
        lastRenderTimeSec = nowSec;

        // Consumed every frame, even without a pad, so a click is never held over to a later
        // frame.
        boolean keyboardToggleRequested = ControllerKeyMappings.consumeToggleInputModeClick();
        long nowNanos = System.nanoTime();

        // Without a gamepad the mode is forced to keyboard and mouse without an overlay or switch
        // lock, any controller-held keys are released, and Option tracking is reset so a press in
        // progress cannot finish later.
        if (!PAD.pollFirstAvailable()) {
            if (keyboardToggleRequested) {
                showModeMessage(mc, "controllerxd.status.input_mode_no_controller");
            }
            activeInputMode = InputMode.KEYBOARD_MOUSE;
            releaseGameplayKeys(mc);
            setMenuCursorHidden(mc, false);
            controllerUiDriving = false;
            optionPressedAtNanos = -1L;
            optionWasDown = false;
            optionHoldConsumed = false;
            optionShortPausePending = false;
            return;
        }

        // The tracker must be updated before processInputModeSwitch and the binding resolvers,
        // which all read this frame's edges from it.
        INPUTS.update(PAD.snapshot(), CONFIG);
        Screen screen = mc.f_91080_;
        // The gameplay flag is true only with no screen open; Option hold and short press handling
        // apply only then.
        processInputModeSwitch(mc, keyboardToggleRequested, nowNanos, screen == null);

        if (screen != null) {
            // In menus the controller yields to real mouse movement, and keyboard mode yields to
            // any right-stick, A, B or D-pad input.
            if (canAutoSwitch(nowNanos)) {
                if (activeInputMode == InputMode.CONTROLLER) {
                    if (samplePhysicalMouse(mc, screen)) {
                        setInputMode(mc, InputMode.KEYBOARD_MOUSE, true, false, nowNanos);
                    }
                } else if (hasControllerUiSignal()) {
                    setInputMode(mc, InputMode.CONTROLLER, true, false, nowNanos);
                }
            }

            setMenuCursorHidden(mc, false);
            if (activeInputMode == InputMode.CONTROLLER) {
                controllerUiDriving = true;
                ensureVirtualMouse(screen);
                handleAnyScreen(screen, dt, true);
            } else {
                controllerUiDriving = false;
                // Leave the GUI to the physical mouse and resample it on the next switch.
                sampledPhysicalMouse = false;
            }
            // Runs every frame a screen is open, so no gameplay key stays held behind a menu.
            releaseGameplayKeys(mc);
            return;
        }

        setMenuCursorHidden(mc, false);
        controllerUiDriving = true;
        // detectAutomaticGameplayMode returns null when both or neither device shows input, which
        // leaves the mode unchanged.
        if (canAutoSwitch(nowNanos)) {
            InputMode autoMode = detectAutomaticGameplayMode(mc);
            if (autoMode != null && autoMode != activeInputMode) {
                setInputMode(mc, autoMode, true, false, nowNanos);
            }
        }
        if (activeInputMode != InputMode.CONTROLLER) {
            releaseGameplayKeys(mc);
            return;
        }
        handleGameplay(mc, dt);
    }

    /**
     * Draws the virtual cursor after the screen has rendered, so it sits on top: a 5 by 5 square
     * with a 3 by 3 square over it, centred on the floored cursor position. It is drawn only in
     * controller mode with a pad connected.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        if (screen == null || !PAD.connected() || activeInputMode != InputMode.CONTROLLER) {
            return;
        }
        ensureVirtualMouse(screen);
        GuiGraphics g = event.getGuiGraphics();
        int x = Mth.m_14107_(virtualMouseX);
        int y = Mth.m_14107_(virtualMouseY);
        g.m_280509_(x - 2, y - 2, x + 3, y + 3, 0xFFFFFFFF);
        g.m_280509_(x - 1, y - 1, x + 2, y + 2, 0xFF141414);
    }

    /**
     * Returns the first PadInput, in declaration order, that reports a fresh press in a copy of
     * the latest poll, or null when the pad is disconnected or nothing was pressed this frame.
     */
    public static PadInput captureNextBindInput(double triggerThreshold) {
        if (!PAD.connected()) {
            return null;
        }
        PadStateSnapshot snapshot = PAD.snapshot();
        for (PadInput input : PadInput.values()) {
            if (input.isJustPressed(snapshot, triggerThreshold)) {
                return input;
            }
        }
        return null;
    }

    /**
     * Level is clamped to 1..10, so 0 becomes 1 and 15 becomes 10.
     */
    public static void applyServerAimAssistPolicy(boolean enforce, int level) {
        serverEnforcedAimAssist = enforce;
        serverAimAssistLevel = Mth.m_14045_(level, 1, 10);
    }

    /**
     * Clamps to 0.8..32, replaces the local look sensitivity, and writes the config to disk at
     * once, so the server value outlives the session.
     */
    public static void applyServerSensitivity(double sensitivity) {
        Minecraft mc = Minecraft.m_91087_();
        ensureConfigLoaded(mc);
        CONFIG.setLookSensitivity(Mth.m_14008_(sensitivity, 0.8, 32.0));
        ControllerConfigStore.save(mc.f_91069_.toPath(), CONFIG);
    }

    public static boolean isServerAimAssistEnforced() {
        return serverEnforcedAimAssist;
    }

    public static int getServerAimAssistLevel() {
        return serverAimAssistLevel;
    }

    /**
     * Read-only view over arrays that ControllerPadState.snapshot copies; out-of-range ids read as
     * not pressed or 0. justPressed bounds-checks only the current array, which is enough because
     * both arrays are copies of equal length.
     */
    public static final class PadStateSnapshot {
        private final boolean[] currentButtons;
        private final boolean[] previousButtons;
        private final float[] currentAxes;
        private final float[] previousAxes;

        private PadStateSnapshot(boolean[] currentButtons, boolean[] previousButtons, float[] currentAxes, float[] previousAxes) {
            this.currentButtons = currentButtons;
            this.previousButtons = previousButtons;
            this.currentAxes = currentAxes;
            this.previousAxes = previousAxes;
        }

        public boolean buttonDown(int id) {
            return id >= 0 && id < currentButtons.length && currentButtons[id];
        }

        public boolean justPressed(int id) {
            return id >= 0 && id < currentButtons.length
                    && currentButtons[id]
                    && !previousButtons[id];
        }

        public boolean previousButtonDown(int id) {
            return id >= 0 && id < previousButtons.length && previousButtons[id];
        }

        public float axisRaw(int id) {
            return id >= 0 && id < currentAxes.length ? currentAxes[id] : 0.0F;
        }

        public float previousAxisRaw(int id) {
            return id >= 0 && id < previousAxes.length ? previousAxes[id] : 0.0F;
        }
    }

    private static void ensureConfigLoaded(Minecraft mc) {
        if (CONFIG == null) {
            CONFIG = ControllerConfigStore.load(mc.f_91069_.toPath());
        }
    }

    /**
     * Right stick moves the cursor with a 1.6 curve exponent and no anti-deadzone. The step is
     * scaled by dt times 120, so speed is per second: full deflection with speed 1 at 60 fps gives
     * 2 units a frame, 120 a second. The position is clamped to the screen bounds and passed to
     * the screen.
     */
    private static void handleAnyScreen(Screen screen, double dt, boolean controllerDriving) {
        ensureVirtualMouse(screen);
        if (controllerDriving) {
            StickVector menu = applyRadialCurve(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X),
                    PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), CONFIG.lookDeadzone(), 0.0, 1.6);
            double speed = CONFIG.menuCursorSpeed();
            virtualMouseX = Mth.m_14008_(virtualMouseX + menu.x * speed * dt * 120.0, 0.0, screen.f_96543_ - 1);
            virtualMouseY = Mth.m_14008_(virtualMouseY + menu.y * speed * dt * 120.0, 0.0, screen.f_96544_ - 1);
            screen.m_94757_(virtualMouseX, virtualMouseY);
        }

        // Arrow keys fire only on the first frame of a press; Tab repeats are handled below.
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)) {
            screen.m_7933_(GLFW.GLFW_KEY_LEFT, 0, 0);
        }
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)) {
            screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        }
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)) {
            screen.m_7933_(GLFW.GLFW_KEY_UP, 0, 0);
        }
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)) {
            screen.m_7933_(GLFW.GLFW_KEY_DOWN, 0, 0);
        }

        // D-pad right/down send Tab and left/up send Shift+Tab.
        // The first frame of a press sends both the arrow key and Tab, then Tab repeats every 150
        // ms while held.
        long now = System.nanoTime();
        boolean forwardHeld = PAD.buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)
                || PAD.buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN);
        boolean backwardHeld = PAD.buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)
                || PAD.buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP);
        boolean anyHeld = forwardHeld || backwardHeld;
        if (anyHeld && controllerDriving) {
            if (!navHeld || now >= nextNavAtNanos) {
                // With both directions held, backward wins and Shift+Tab is sent.
                int modifiers = backwardHeld ? GLFW.GLFW_MOD_SHIFT : 0;
                screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, modifiers);
                nextNavAtNanos = now + 150_000_000L;
            }
            navHeld = true;
        } else {
            navHeld = false;
        }

        // A sends a mouse press at the cursor and then Enter, so both clickable and
        // keyboard-focused widgets react; releasing A sends the matching mouse release. B sends
        // Escape.
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_A) && controllerDriving) {
            screen.m_6375_(virtualMouseX, virtualMouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            screen.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
        }
        if (PAD.justReleased(GLFW.GLFW_GAMEPAD_BUTTON_A) && controllerDriving) {
            screen.m_6348_(virtualMouseX, virtualMouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_B) && controllerDriving) {
            screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        }
    }

    /**
     * Gameplay mapping: sticks go to movement and camera, bindings go to vanilla and mod key
     * mappings, and press edges open screens or click keys. Each step reads the tracker state
     * built earlier in this frame.
     */
    private static void handleGameplay(Minecraft mc, double dt) {
        if (mc.f_91074_ == null) {
            return;
        }

        long nowNanos = System.nanoTime();

        LocalPlayer player = mc.f_91074_;
        // Movement stick uses a 1.45 curve and no anti-deadzone, then smooths at rate 15: at 60
        // fps a jump from 0 to 1 moves about 0.22 in the first frame.
        StickVector move = applyRadialCurve(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X),
                PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y), CONFIG.moveDeadzone(), 0.0, 1.45);
        smoothMoveX = smoothTo(smoothMoveX, move.x, dt, 15.0);
        smoothMoveY = smoothTo(smoothMoveY, move.y, dt, 15.0);

        StickVector look = applyRadialCurve(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X),
                PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), CONFIG.lookDeadzone(), CONFIG.cameraAntiDeadzone(),
                CONFIG.cameraCurveExponent());
        float shapedLookX = look.x;
        float shapedLookY = look.y;

        // The ramp rises at 1.6 plus 2.3 times acceleration per second and falls at 4.5 per
        // second; with acceleration 0 it goes from 0 to 1 in about 0.63 s and back in about 0.22
        // s.
        float magnitude = Math.max(Math.abs(shapedLookX), Math.abs(shapedLookY));
        if (magnitude > 0.01F) {
            lookRamp = Mth.m_14036_(lookRamp + (float) (dt * (1.6 + CONFIG.cameraAcceleration() * 2.3)), 0.0F, 1.0F);
        } else {
            lookRamp = Mth.m_14036_(lookRamp - (float) (dt * 4.5), 0.0F, 1.0F);
        }
        // The multiplier runs from 0.28 with no ramp up to 1.0 plus boost at full ramp, so boost
        // 0.2 gives 1.2.
        float rampMultiplier = (float) (0.28 + lookRamp * (0.72 + CONFIG.cameraBoost()));

        float targetLookX = shapedLookX * rampMultiplier;
        float targetLookY = shapedLookY * rampMultiplier;
        // Response is clamped to 0.05..0.95, which maps the smoothing rate to 6..24 per second.
        float response = (float) Mth.m_14008_(CONFIG.cameraResponse(), 0.05, 0.95);
        double responseRate = 5.0 + response * 20.0;

        smoothLookX = smoothTo(smoothLookX, targetLookX, dt, responseRate);
        smoothLookY = smoothTo(smoothLookY, targetLookY, dt, responseRate);

        // Holding LT applies the ADS multiplier. Yaw scales by 320 and pitch by 270 per second:
        // full smoothed deflection, sensitivity 1 and dt 1/60 gives about 5.3 yaw and 4.5 pitch
        // per frame, and invertY flips the pitch sign.
        double adsMultiplier = INPUTS.down(PadInput.LT) ? CONFIG.adsLookSensitivityMultiplier() : 1.0;
        double yaw = smoothLookX * CONFIG.lookSensitivity() * adsMultiplier * dt * 320.0;
        double pitch = smoothLookY * CONFIG.lookSensitivity() * adsMultiplier * dt * 270.0
                * (CONFIG.invertY() ? -1.0 : 1.0);

        AimAssistVector assist = computeAimAssist(mc, dt, yaw, pitch);
        yaw = assist.adjustedYaw;
        pitch = assist.adjustedPitch;
        // Added after aim assist, so the assist slowdown does not scale it; it is positive, the
        // same direction as pulling the stick down with invert off.
        pitch += computeHiddenRecoilCompensation(player, dt);

        mc.f_91074_.m_19884_(yaw, pitch);

        if (player != null) {
            // GLFW reports stick-up as negative Y, so both axes are negated; the four booleans on
            // the same input object are cleared so only the analog values count.
            player.f_108618_.f_108567_ = -smoothMoveY;
            player.f_108618_.f_108566_ = -smoothMoveX;
            player.f_108618_.f_108568_ = false;
            player.f_108618_.f_108569_ = false;
            player.f_108618_.f_108570_ = false;
            player.f_108618_.f_108571_ = false;
        }

        if (player != null) {
            // D-pad left and right step the inventory's selected index and wrap within 0..8, so
            // left from 0 gives 8.
            if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)) {
                player.m_150109_().f_35977_ = Mth.m_14100_(player.m_150109_().f_35977_ - 1, 9);
            }
            if (PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)) {
                player.m_150109_().f_35977_ = Mth.m_14100_(player.m_150109_().f_35977_ + 1, 9);
            }
        }

        // Press is a rising edge against PREV_ACTIVE, which is updated in the same loop for the
        // next frame.
        EnumMap<ControllerAction, Boolean> downMap = new EnumMap<>(ControllerAction.class);
        EnumMap<ControllerAction, Boolean> pressMap = new EnumMap<>(ControllerAction.class);

        for (ControllerAction action : ControllerAction.values()) {
            boolean down = resolveActionActive(CONFIG.actionBinding(action), nowNanos);
            boolean prev = PREV_ACTIVE.getOrDefault(action, false);
            downMap.put(action, down);
            pressMap.put(action, down && !prev);
            PREV_ACTIVE.put(action, down);
        }
        if (isPauseBoundToOptionPress()) {
            // Pause is opened by a short Option press instead, see processInputModeSwitch.
            downMap.put(ControllerAction.PAUSE, false);
            pressMap.put(ControllerAction.PAUSE, false);
        }
        // Riding is detected by a non-null vehicle; weapon mode needs an item from one of the
        // listed namespaces in either hand.
        boolean vehicleMode = player.m_20202_() != null;
        boolean weaponMode = isTaczOrSuperbWeaponMode(player);
        if (weaponMode) {
            // In weapon mode RT and LT replace whatever ATTACK and USE are bound to, and
            // PREV_ACTIVE is rewritten with those values.
            boolean attackDown = INPUTS.down(PadInput.RT);
            boolean useDown = INPUTS.down(PadInput.LT);
            boolean previousAttack = PREV_ACTIVE.getOrDefault(ControllerAction.ATTACK, false);
            boolean previousUse = PREV_ACTIVE.getOrDefault(ControllerAction.USE, false);
            // Hard FPS lock in gun modes: only RT fires and LT aims.
            downMap.put(ControllerAction.ATTACK, attackDown);
            downMap.put(ControllerAction.USE, useDown);
            pressMap.put(ControllerAction.ATTACK, attackDown && !previousAttack);
            pressMap.put(ControllerAction.USE, useDown && !previousUse);
            PREV_ACTIVE.put(ControllerAction.ATTACK, attackDown);
            PREV_ACTIVE.put(ControllerAction.USE, useDown);
        }
        // Runs after the weapon overrides, so the toggles see the final SNEAK and SPRINT states.
        applyToggleStates(downMap, pressMap);
        // In gun modes, pressing A while crouched drops the crouch, toggled or not, and suppresses
        // the jump.
        if (weaponMode && PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_A)
                && (player.m_6144_() || downMap.getOrDefault(ControllerAction.SNEAK, false))) {
            downMap.put(ControllerAction.SNEAK, false);
            crouchToggleActive = false;
            downMap.put(ControllerAction.JUMP, false);
            pressMap.put(ControllerAction.JUMP, false);
        }
        // These mappings are held or released every frame to follow the pad, never clicked.
        mc.f_91066_.f_92089_.m_7249_(downMap.getOrDefault(ControllerAction.JUMP, false));
        mc.f_91066_.f_92090_.m_7249_(downMap.getOrDefault(ControllerAction.SNEAK, false));
        mc.f_91066_.f_92091_.m_7249_(downMap.getOrDefault(ControllerAction.SPRINT, false));
        mc.f_91066_.f_92096_.m_7249_(downMap.getOrDefault(ControllerAction.ATTACK, false));
        mc.f_91066_.f_92095_.m_7249_(downMap.getOrDefault(ControllerAction.USE, false));
        controllerStateApplied = true;

        // Off a vehicle the two mappings that applyVehicleActions uses for throttle and brake are
        // released, and vehicle edge history is cleared so the next mount starts fresh.
        if (vehicleMode) {
            applyVehicleActions(mc, nowNanos);
        } else {
            mc.f_91066_.f_92085_.m_7249_(false);
            mc.f_91066_.f_92087_.m_7249_(false);
            PREV_VEHICLE_ACTIVE.clear();
        }
        applyModActions(mc, nowNanos, weaponMode);

        // The inventory, swap hands and drop actions fire only on a press edge and only on foot.
        if (!vehicleMode && pressMap.getOrDefault(ControllerAction.INVENTORY, false) && mc.f_91074_ != null) {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
        }
        // With pause bound to an Option press, the PAUSE action is blanked above and a pending
        // short press from processInputModeSwitch opens the pause screen instead; the flag is
        // cleared once used.
        boolean openPause = pressMap.getOrDefault(ControllerAction.PAUSE, false);
        if (isPauseBoundToOptionPress() && optionShortPausePending) {
            openPause = true;
            optionShortPausePending = false;
        }
        if (openPause) {
            mc.m_91152_(new PauseScreen(true));
        }
        if (!vehicleMode && pressMap.getOrDefault(ControllerAction.SWAP_HANDS, false)) {
            clickKey(mc.f_91066_.f_92093_);
        }
        if (!vehicleMode && pressMap.getOrDefault(ControllerAction.DROP, false)) {
            clickKey(mc.f_91066_.f_92094_);
        }
    }

    /**
     * Null binding or primary input reads as inactive. HOLD with holdMs 300 turns on once held 300
     * ms and stays on while held. CHORD needs both inputs down in any order. DOUBLE_TAP is true
     * only on the frame of the second press, and each call records a press time, so two DOUBLE_TAP
     * bindings on one input in one frame see a zero gap for the second.
     */
    private static boolean resolveActionActive(ActionBinding binding, long nowNanos) {
        if (binding == null || binding.primary() == null) {
            return false;
        }
        return switch (binding.mode()) {
            case PRESS -> INPUTS.down(binding.primary());
            case HOLD -> INPUTS.down(binding.primary()) && INPUTS.heldMs(binding.primary(), nowNanos) >= binding.holdMs();
            case DOUBLE_TAP -> INPUTS.doubleTap(binding.primary(), binding.doubleTapWindowMs(), nowNanos);
            case CHORD -> binding.secondary() != null
                    && INPUTS.down(binding.primary())
                    && INPUTS.down(binding.secondary());
        };
    }

    /**
     * Registers one click through the physical key the mapping is bound to, not through the
     * mapping object itself.
     */
    private static void clickKey(KeyMapping key) {
        KeyMapping.m_90835_(key.getKey());
    }

    /**
     * Runs after handleGameplay has set the attack, use and jump mappings and overrides them with
     * the vehicle bindings for FIRE, AIM and HANDBRAKE_ASCEND.
     */
    private static void applyVehicleActions(Minecraft mc, long nowNanos) {
        EnumMap<VehicleAction, Boolean> downMap = new EnumMap<>(VehicleAction.class);
        EnumMap<VehicleAction, Boolean> pressMap = new EnumMap<>(VehicleAction.class);

        for (VehicleAction action : VehicleAction.values()) {
            boolean down = resolveActionActive(CONFIG.vehicleBinding(action), nowNanos);
            boolean prev = PREV_VEHICLE_ACTIVE.getOrDefault(action, false);
            downMap.put(action, down);
            pressMap.put(action, down && !prev);
            PREV_VEHICLE_ACTIVE.put(action, down);
        }

        mc.f_91066_.f_92085_.m_7249_(downMap.getOrDefault(VehicleAction.THROTTLE, false));
        mc.f_91066_.f_92087_.m_7249_(downMap.getOrDefault(VehicleAction.BRAKE_REVERSE, false));
        mc.f_91066_.f_92096_.m_7249_(downMap.getOrDefault(VehicleAction.FIRE, false));
        mc.f_91066_.f_92095_.m_7249_(downMap.getOrDefault(VehicleAction.AIM, false));
        mc.f_91066_.f_92089_.m_7249_(downMap.getOrDefault(VehicleAction.HANDBRAKE_ASCEND, false));

        // Dismounting reads the held sneak key, so EXIT holds it rather than clicking it.
        if (downMap.getOrDefault(VehicleAction.EXIT, false)) {
            mc.f_91066_.f_92090_.m_7249_(true);
        }
        // The vehicle inventory key is clicked once per press edge.
        if (pressMap.getOrDefault(VehicleAction.VEHICLE_INVENTORY, false)) {
            clickKey(mc.f_91066_.f_92092_);
        }
    }

    /**
     * Empty mod bindings release every held mod key and clear history. Otherwise each binding is
     * normalized and resolved, weapon-only actions are forced off outside weapon mode, and each
     * target mapping is held while active and clicked on the rising edge. When two bindings share
     * a target, the last one in iteration order sets its held state.
     */
    private static void applyModActions(Minecraft mc, long nowNanos, boolean weaponMode) {
        if (CONFIG == null || CONFIG.modBindings().isEmpty()) {
            releaseModKeys();
            return;
        }

        Map<String, List<KeyMapping>> mappings = refreshResolvedModMappings(mc, nowNanos);
        Set<KeyMapping> touched = new HashSet<>();
        for (Map.Entry<String, ActionBinding> entry : CONFIG.modBindings().entrySet()) {
            String configKey = normalizeModActionKey(entry.getKey());
            boolean down = resolveActionActive(entry.getValue(), nowNanos);
            if (isWeaponExclusiveAction(configKey) && !weaponMode) {
                down = false;
            }
            // History is updated before the target lookup, so a binding with no mapping yet still
            // has correct edges once one appears.
            boolean previous = PREV_MOD_ACTIVE.getOrDefault(configKey, false);
            PREV_MOD_ACTIVE.put(configKey, down);
            List<KeyMapping> targets = resolveTargetsForConfigKey(mappings, configKey);
            if (targets == null || targets.isEmpty()) {
                continue;
            }
            for (KeyMapping target : targets) {
                target.m_7249_(down);
                touched.add(target);
                if (down && !previous) {
                    clickKey(target);
                }
            }
        }

        // Mappings held last frame but not targeted now are released, so a removed or retargeted
        // binding does not stay down.
        for (KeyMapping stale : ACTIVE_MOD_KEYS) {
            if (!touched.contains(stale)) {
                stale.m_7249_(false);
            }
        }
        ACTIVE_MOD_KEYS.clear();
        ACTIVE_MOD_KEYS.addAll(touched);
    }

    /**
     * Rediscovers when the cache is older than a second or empty; an empty discovery result
     * therefore triggers discovery again every frame. Keys that become equal after normalization
     * collapse to one entry, with the last one written kept.
     */
    private static Map<String, List<KeyMapping>> refreshResolvedModMappings(Minecraft mc, long nowNanos) {
        if (nowNanos >= modMappingRefreshNanos || resolvedModMappings.isEmpty()) {
            Map<String, List<KeyMapping>> raw = ModBindingCatalog.discoverMappings(mc);
            Map<String, List<KeyMapping>> normalized = new HashMap<>();
            for (Map.Entry<String, List<KeyMapping>> e : raw.entrySet()) {
                normalized.put(normalizeModActionKey(e.getKey()), e.getValue());
            }
            resolvedModMappings = normalized;
            // Re-resolve the mod key mappings at most once per second.
            modMappingRefreshNanos = nowNanos + 1_000_000_000L;
        }
        return resolvedModMappings;
    }

    /**
     * Lowercases the mod id and uppercases the action, dropping anything but A-Z and 0-9:
     * "TacZ:Aim-Hold" becomes "tacz:AIMHOLD". A null key gives "", and a key with no colon, or a
     * colon first or last, is only lowercased.
     */
    private static String normalizeModActionKey(String key) {
        if (key == null) {
            return "";
        }
        int sep = key.indexOf(':');
        if (sep <= 0 || sep >= key.length() - 1) {
            return key.toLowerCase(Locale.ROOT);
        }
        String modId = key.substring(0, sep).toLowerCase(Locale.ROOT);
        String action = key.substring(sep + 1).toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
        return modId + ":" + action;
    }

    /**
     * Tries the exact key first, then each alias in list order, returning the first non-empty list
     * or an empty list.
     */
    private static List<KeyMapping> resolveTargetsForConfigKey(Map<String, List<KeyMapping>> mappings, String configKey) {
        List<KeyMapping> direct = mappings.get(configKey);
        if (direct != null && !direct.isEmpty()) {
            return direct;
        }
        for (String alias : modActionAliases(configKey)) {
            List<KeyMapping> aliased = mappings.get(alias);
            if (aliased != null && !aliased.isEmpty()) {
                return aliased;
            }
        }
        return List.of();
    }

    /**
     * Aliases are chosen by suffix of the normalized key, and the order added is the order tried.
     */
    private static List<String> modActionAliases(String normalizedKey) {
        List<String> aliases = new ArrayList<>();
        if (normalizedKey.startsWith("superbwarfare:")) {
            if (normalizedKey.endsWith("AIM")) {
                aliases.add("superbwarfare:HOLDZOOM");
                aliases.add("superbwarfare:SWITCHZOOM");
            } else if (normalizedKey.endsWith("SHOOT")) {
                aliases.add("superbwarfare:FIRE");
            } else if (normalizedKey.endsWith("FIRESELECT")) {
                aliases.add("superbwarfare:FIREMODE");
                aliases.add("superbwarfare:CHANGEFIREMODEFORWARD");
                aliases.add("superbwarfare:CHANGEFIREMODEBACKWARD");
            } else if (normalizedKey.endsWith("ADS")) {
                aliases.add("superbwarfare:HOLDZOOM");
            }
        }
        if (normalizedKey.startsWith("lrtactical:")) {
            if (normalizedKey.endsWith("ATTACK")) {
                aliases.add("lrtactical:NORMALATTACK");
                aliases.add("lrtactical:SPATTACK");
            } else if (normalizedKey.endsWith("NORMALATTACK")) {
                aliases.add("lrtactical:ATTACK");
            }
        }
        return aliases;
    }

    /**
     * The tacz, hbm_m, lrtactical and two lesraisinstactical namespaces are weapon-only as a
     * whole; superbwarfare actions are weapon-only only when the key ends in one of the listed
     * suffixes, so "superbwarfare:FIRE" is but "superbwarfare:CHANGEFIREMODEFORWARD" is not.
     */
    private static boolean isWeaponExclusiveAction(String modActionKey) {
        if (modActionKey.startsWith("tacz:")) {
            return true;
        }
        if (modActionKey.startsWith("superbwarfare:")) {
            return modActionKey.endsWith("HOLDZOOM")
                    || modActionKey.endsWith("SWITCHZOOM")
                    || modActionKey.endsWith("FIRE")
                    || modActionKey.endsWith("RELOAD")
                    || modActionKey.endsWith("FIREMODE")
                    || modActionKey.endsWith("MELEE")
                    || modActionKey.endsWith("BREATH")
                    || modActionKey.endsWith("MARK")
                    || modActionKey.endsWith("INTERACT");
        }
        if (modActionKey.startsWith("hbm_m:")) {
            return true;
        }
        return modActionKey.startsWith("lrtactical:")
                || modActionKey.startsWith("lesraisinstacticalequipments:")
                || modActionKey.startsWith("lesraisinstacticalequipment:");
    }

    private static boolean isTaczOrSuperbWeaponMode(LocalPlayer player) {
        return player != null && (isWeaponFromNamespace(player.m_21205_())
                || isWeaponFromNamespace(player.m_21206_()));
    }

    /**
     * Empty or null stacks are not weapons; otherwise the item's registry namespace must be one of
     * the listed ones.
     */
    private static boolean isWeaponFromNamespace(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        String namespace = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_();
        return "tacz".equals(namespace)
                || "superbwarfare".equals(namespace)
                || "hbm_m".equals(namespace)
                || "lrtactical".equals(namespace)
                || "lesraisinstacticalequipments".equals(namespace)
                || "lesraisinstacticalequipment".equals(namespace);
    }

    /**
     * Left stick and triggers are not counted, only a right-stick deflection 0.04 beyond the look
     * deadzone or a fresh A, B or D-pad press; with deadzone 0.15 the stick must pass 0.19 on one
     * axis.
     */
    private static boolean hasControllerUiSignal() {
        float lookAbsX = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X));
        float lookAbsY = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y));
        boolean movingRightStick = lookAbsX > CONFIG.lookDeadzone() + 0.04 || lookAbsY > CONFIG.lookDeadzone() + 0.04;
        return movingRightStick
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_A)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_B)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT);
    }

    /**
     * Converts the window cursor position into screen units by the ratio of screen size to window
     * size: x 960 in a 1920-wide window over a 480-wide screen gives 240. The first sample only
     * records and moves the virtual cursor there. Later samples report movement when the summed x
     * and y change exceeds 0.45 units, snapping the virtual cursor to the real one.
     */
    private static boolean samplePhysicalMouse(Minecraft mc, Screen screen) {
        if (mc == null || mc.m_91268_() == null || screen == null) {
            return false;
        }
        long window = mc.m_91268_().m_85439_();
        double guiX;
        double guiY;
        // The two buffers are stack allocations freed when the try block ends, so their values are
        // read inside it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            DoubleBuffer xBuf = stack.mallocDouble(1);
            DoubleBuffer yBuf = stack.mallocDouble(1);
            GLFW.glfwGetCursorPos(window, xBuf, yBuf);
            guiX = xBuf.get(0) * screen.f_96543_ / mc.m_91268_().m_85443_();
            guiY = yBuf.get(0) * screen.f_96544_ / mc.m_91268_().m_85444_();
        }

        if (!sampledPhysicalMouse) {
            sampledPhysicalMouse = true;
            lastPhysicalMouseX = guiX;
            lastPhysicalMouseY = guiY;
            virtualMouseX = Mth.m_14008_(guiX, 0.0, screen.f_96543_ - 1);
            virtualMouseY = Mth.m_14008_(guiY, 0.0, screen.f_96544_ - 1);
            return false;
        }
        double delta = Math.abs(guiX - lastPhysicalMouseX) + Math.abs(guiY - lastPhysicalMouseY);
        lastPhysicalMouseX = guiX;
        lastPhysicalMouseY = guiY;

        if (delta > 0.45) {
            virtualMouseX = Mth.m_14008_(guiX, 0.0, screen.f_96543_ - 1);
            virtualMouseY = Mth.m_14008_(guiY, 0.0, screen.f_96544_ - 1);
            screen.m_94757_(virtualMouseX, virtualMouseY);
            return true;
        }
        return false;
    }

    /**
     * Toggle crouch flips on each SNEAK press and holds the latched value. Toggle sprint flips on
     * each SPRINT press, is cancelled by crouching, and is applied only while the smoothed stick
     * is pushed forward past 0.15: at -0.1 sprint is off but the toggle stays latched.
     */
    private static void applyToggleStates(EnumMap<ControllerAction, Boolean> downMap,
                                          EnumMap<ControllerAction, Boolean> pressMap) {
        if (CONFIG == null) {
            return;
        }

        if (CONFIG.toggleCrouch()) {
            if (pressMap.getOrDefault(ControllerAction.SNEAK, false)) {
                crouchToggleActive = !crouchToggleActive;
            }
            downMap.put(ControllerAction.SNEAK, crouchToggleActive);
        } else {
            crouchToggleActive = downMap.getOrDefault(ControllerAction.SNEAK, false);
        }

        if (CONFIG.toggleSprint()) {
            if (pressMap.getOrDefault(ControllerAction.SPRINT, false)) {
                sprintToggleActive = !sprintToggleActive;
            }
            if (downMap.getOrDefault(ControllerAction.SNEAK, false)) {
                sprintToggleActive = false;
            }
            boolean movingForward = smoothMoveY < -0.15F;
            downMap.put(ControllerAction.SPRINT, sprintToggleActive && movingForward);
        } else {
            sprintToggleActive = downMap.getOrDefault(ControllerAction.SPRINT, false);
        }
    }

    /**
     * A keyboard toggle switches modes when a pad is connected. In play, holding Option 420 ms
     * switches modes once per press; releasing earlier while in controller mode queues a pause. In
     * a screen, Option only updates its tracking state.
     */
    private static void processInputModeSwitch(Minecraft mc, boolean keyboardToggleRequested, long nowNanos, boolean gameplayContext) {
        if (keyboardToggleRequested) {
            if (PAD.connected()) {
                switchInputMode(mc, nowNanos);
            } else {
                showModeMessage(mc, "controllerxd.status.input_mode_no_controller");
            }
        }

        boolean optionDown = PAD.buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_START);
        if (optionDown && !optionWasDown) {
            optionPressedAtNanos = nowNanos;
            optionHoldConsumed = false;
            optionShortPausePending = false;
        }

        if (gameplayContext
                && optionDown
                && !optionHoldConsumed
                && optionPressedAtNanos > 0L
                && nowNanos - optionPressedAtNanos >= MODE_SWITCH_HOLD_NS) {
            // setInputMode resets the Option tracking, so the consumed flag must be set after the
            // switch for the rest of this press.
            switchInputMode(mc, nowNanos);
            optionHoldConsumed = true;
            optionShortPausePending = false;
        }

        if (!optionDown && optionWasDown) {
            if (gameplayContext
                    && !optionHoldConsumed
                    && optionPressedAtNanos > 0L
                    && activeInputMode == InputMode.CONTROLLER) {
                optionShortPausePending = true;
            }
            optionPressedAtNanos = -1L;
            optionHoldConsumed = false;
        }
        optionWasDown = optionDown;
    }

    private static void switchInputMode(Minecraft mc, long nowNanos) {
        InputMode target = activeInputMode == InputMode.CONTROLLER ? InputMode.KEYBOARD_MOUSE : InputMode.CONTROLLER;
        setInputMode(mc, target, true, true, nowNanos);
    }

    /**
     * A request for the current mode does nothing. Otherwise keys are released and Option state is
     * cleared; a manual switch sets the 900 ms lock and an automatic one records its time for the
     * 220 ms cooldown.
     */
    private static void setInputMode(Minecraft mc, InputMode mode, boolean showOverlay, boolean manual, long nowNanos) {
        if (mode == null || activeInputMode == mode) {
            return;
        }
        activeInputMode = mode;
        releaseGameplayKeys(mc);
        optionShortPausePending = false;
        optionPressedAtNanos = -1L;
        optionHoldConsumed = false;
        if (manual) {
            modeSwitchLockUntilNanos = nowNanos + MANUAL_SWITCH_LOCK_NS;
        } else {
            lastAutoSwitchNanos = nowNanos;
        }
        if (!showOverlay) {
            return;
        }
        showModeMessage(mc, mode == InputMode.CONTROLLER
                ? "controllerxd.status.input_mode_controller"
                : "controllerxd.status.input_mode_keyboard");
    }

    /**
     * An auto switch at 1.00 s blocks further auto switches until 1.22 s; a manual switch at 1.00
     * s blocks them until 1.90 s.
     */
    private static boolean canAutoSwitch(long nowNanos) {
        // No auto switching shortly after a manual switch or too soon after the last auto switch.
        return nowNanos >= modeSwitchLockUntilNanos && nowNanos - lastAutoSwitchNanos >= AUTO_SWITCH_COOLDOWN_NS;
    }

    private static InputMode detectAutomaticGameplayMode(Minecraft mc) {
        boolean controllerSignal = detectControllerGameplaySignal();
        boolean keyboardMouseSignal = detectKeyboardMouseGameplaySignal(mc);
        if (controllerSignal == keyboardMouseSignal) {
            return null;
        }
        return controllerSignal ? InputMode.CONTROLLER : InputMode.KEYBOARD_MOUSE;
    }

    /**
     * Shows the translated message on the GUI overlay when the GUI exists.
     */
    private static void showModeMessage(Minecraft mc, String key) {
        if (mc != null && mc.f_91065_ != null) {
            mc.f_91065_.m_93063_(Component.m_237115_(key), false);
        }
    }

    /**
     * True only when PAUSE is a PRESS binding on the Start input; only then does the short Option
     * release open the pause screen.
     */
    private static boolean isPauseBoundToOptionPress() {
        if (CONFIG == null) {
            return false;
        }
        ActionBinding pause = CONFIG.actionBinding(ControllerAction.PAUSE);
        return pause != null
                && pause.mode() == ActivationMode.PRESS
                && pause.primary() == PadInput.START;
    }

    /**
     * Sticks must pass their deadzone by 0.06 and triggers the threshold by 0.05, read raw without
     * the trigger curve; any fresh face, bumper, thumbstick, Start or Back press also counts.
     */
    private static boolean detectControllerGameplaySignal() {
        if (CONFIG == null) {
            return false;
        }
        float moveX = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X));
        float moveY = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y));
        float lookX = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X));
        float lookY = Math.abs(PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y));
        float leftTrigger = PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER);
        float rightTrigger = PAD.axisRaw(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER);
        boolean movingStick = moveX > CONFIG.moveDeadzone() + 0.06F
                || moveY > CONFIG.moveDeadzone() + 0.06F
                || lookX > CONFIG.lookDeadzone() + 0.06F
                || lookY > CONFIG.lookDeadzone() + 0.06F;
        boolean triggerPressed = leftTrigger >= CONFIG.triggerThreshold() + 0.05F
                || rightTrigger >= CONFIG.triggerThreshold() + 0.05F;
        return movingStick
                || triggerPressed
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_A)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_B)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_X)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_Y)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_THUMB)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_THUMB)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_START)
                || PAD.justPressed(GLFW.GLFW_GAMEPAD_BUTTON_BACK);
    }

    /**
     * Checks physical key and mouse button states directly, so remapped keys and mouse movement
     * alone do not count.
     */
    private static boolean detectKeyboardMouseGameplaySignal(Minecraft mc) {
        if (mc == null || mc.m_91268_() == null) {
            return false;
        }
        long window = mc.m_91268_().m_85439_();
        return isPhysicalKeyDown(window, GLFW.GLFW_KEY_W)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_A)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_S)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_D)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_SPACE)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_RIGHT_SHIFT)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_RIGHT_CONTROL)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_E)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_Q)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_R)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_F)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_1)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_2)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_3)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_4)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_5)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_6)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_7)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_8)
                || isPhysicalKeyDown(window, GLFW.GLFW_KEY_9)
                || GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
    }

    private static boolean isPhysicalKeyDown(long window, int glfwKey) {
        return GLFW.glfwGetKey(window, glfwKey) == GLFW.GLFW_PRESS;
    }

    /**
     * With no screen open, the flags are reset so the next screen resamples the real mouse; with a
     * screen open, the normal cursor is restored only if it was marked hidden.
     */
    private static void setMenuCursorHidden(Minecraft mc, boolean hidden) {
        if (mc == null || mc.m_91268_() == null) {
            return;
        }
        if (mc.f_91080_ == null) {
            uiCursorHidden = false;
            sampledPhysicalMouse = false;
            return;
        }
        if (!uiCursorHidden) {
            return;
        }
        GLFW.glfwSetInputMode(mc.m_91268_().m_85439_(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
        uiCursorHidden = false;
    }

    private static void releaseModKeys() {
        for (KeyMapping key : ACTIVE_MOD_KEYS) {
            key.m_7249_(false);
        }
        ACTIVE_MOD_KEYS.clear();
        PREV_MOD_ACTIVE.clear();
    }

    /**
     * Overwrites the movement input after the game fills it, so keyboard movement cannot mix in
     * while the controller is active in play; it uses the smoothed values left by the last render
     * frame.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null || !PAD.connected() || activeInputMode != InputMode.CONTROLLER) {
            return;
        }
        event.getInput().f_108567_ = -smoothMoveY;
        event.getInput().f_108566_ = -smoothMoveX;
        event.getInput().f_108568_ = false;
        event.getInput().f_108569_ = false;
        event.getInput().f_108570_ = false;
        event.getInput().f_108571_ = false;
    }

    /**
     * Returns early when the controller has set nothing; otherwise keyboard mode would force these
     * mappings up every frame and override keys held on the keyboard. Clearing history makes any
     * binding still held count as a new press when control returns.
     */
    private static void releaseGameplayKeys(Minecraft mc) {
        if (!controllerStateApplied
                && ACTIVE_MOD_KEYS.isEmpty()
                && PREV_ACTIVE.isEmpty()
                && PREV_VEHICLE_ACTIVE.isEmpty()) {
            return;
        }
        mc.f_91066_.f_92085_.m_7249_(false);
        mc.f_91066_.f_92087_.m_7249_(false);
        mc.f_91066_.f_92089_.m_7249_(false);
        mc.f_91066_.f_92090_.m_7249_(false);
        mc.f_91066_.f_92091_.m_7249_(false);
        mc.f_91066_.f_92096_.m_7249_(false);
        mc.f_91066_.f_92095_.m_7249_(false);
        smoothMoveX = 0.0F;
        smoothMoveY = 0.0F;
        smoothLookX = 0.0F;
        smoothLookY = 0.0F;
        lookRamp = 0.0F;

        PREV_ACTIVE.clear();
        PREV_VEHICLE_ACTIVE.clear();
        releaseModKeys();
        controllerStateApplied = false;

        if (mc.f_91074_ != null) {
            mc.f_91074_.f_108618_.f_108567_ = 0.0F;
            mc.f_91074_.f_108618_.f_108566_ = 0.0F;
        }
    }

    /**
     * Deadzone is applied to the stick's length, so direction is kept. With deadzone 0.1,
     * anti-deadzone 0.1, exponent 2 and stick (0.55, 0): normalized 0.5, curved 0.25, lifted
     * 0.325, output (0.325, 0). The exponent is clamped to 1..3.2.
     */
    private static StickVector applyRadialCurve(float x, float y, double deadzone, double antiDeadzone, double exponent) {
        float magnitude = Mth.m_14116_(x * x + y * y);
        if (magnitude <= deadzone) {
            return StickVector.ZERO;
        }

        float normalized = (float) ((magnitude - deadzone) / (1.0 - deadzone));
        normalized = Mth.m_14036_(normalized, 0.0F, 1.0F);
        float curved = (float) Math.pow(normalized, Mth.m_14008_(exponent, 1.0, 3.2));
        float lifted = (float) (antiDeadzone + (1.0 - antiDeadzone) * curved);
        float outMagnitude = Mth.m_14036_(lifted, 0.0F, 1.0F);
        float scale = outMagnitude / magnitude;
        return new StickVector(x * scale, y * scale);
    }

    /**
     * Exponential smoothing that is frame-rate independent: alpha is 1 minus e to the minus rate
     * times dt, so rate 15 at dt 1/60 gives alpha 0.22.
     */
    private static float smoothTo(float current, float target, double dt, double rate) {
        double alpha = 1.0 - Math.exp(-rate * dt);
        return (float) (current + (target - current) * alpha);
    }

    /**
     * While RT is held with a matching weapon, in the main hand or in the off hand when the main
     * hand is empty, pitch gains 2.6 plus 0.45 per aim assist level each second: level 5 gives
     * 4.85 per second, about 0.08 a frame at 60 fps.
     */
    private static double computeHiddenRecoilCompensation(LocalPlayer player, double dt) {
        if (player == null || !INPUTS.down(PadInput.RT)) {
            return 0.0;
        }
        ItemStack active = player.m_21205_();
        if (active == null || active.m_41619_()) {
            active = player.m_21206_();
        }
        if (!isHighRecoilWeapon(active)) {
            return 0.0;
        }
        double assistBase = 2.6 + effectiveAimAssistLevel() * 0.45;
        return assistBase * dt;
    }

    /**
     * Only the tacz, superbwarfare, hbm_m and lrtactical namespaces count, and the path test is a
     * plain substring match anywhere in the lowercased path.
     */
    private static boolean isHighRecoilWeapon(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (itemId == null) {
            return false;
        }
        String namespace = itemId.m_135827_();
        if (!"tacz".equals(namespace)
                && !"superbwarfare".equals(namespace)
                && !"hbm_m".equals(namespace)
                && !"lrtactical".equals(namespace)) {
            return false;
        }
        String path = itemId.m_135815_().toLowerCase(Locale.ROOT);
        return path.contains("sniper")
                || path.contains("mg")
                || path.contains("shotgun")
                || path.contains("launcher")
                || path.contains("cannon")
                || path.contains("rail")
                || path.contains("50")
                || path.contains("he")
                || path.contains("rifle");
    }

    /**
     * Strength is level divided by 10. Near a target, input is scaled down by lock times 0.08 plus
     * 0.18 strength, then a pull toward the target is added, capped per second. At level 5 the
     * caps are 18 yaw and 14 pitch per second: a 10 degree yaw offset with lock 0.6 asks for 1.02
     * but at 60 fps is clamped to 0.3.
     */
    private static AimAssistVector computeAimAssist(Minecraft mc, double dt, double yawInput, double pitchInput) {
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return new AimAssistVector(yawInput, pitchInput);
        }
        int level = effectiveAimAssistLevel();
        double strength = level / 10.0;
        if (strength <= 0.0) {
            return new AimAssistVector(yawInput, pitchInput);
        }

        TargetAssist target = findBestTarget(player, strength);
        if (target == null) {
            return new AimAssistVector(yawInput, pitchInput);
        }

        double slowdown = 1.0 - target.lockWeight() * (0.08 + strength * 0.18);
        double adjustedYaw = yawInput * slowdown;
        double adjustedPitch = pitchInput * slowdown;

        double maxYawAssistPerSec = 8.0 + strength * 20.0;
        double maxPitchAssistPerSec = 6.0 + strength * 16.0;
        double assistScale = 0.08 + strength * 0.18;
        double yawCorrection = Mth.m_14008_(target.deltaYaw() * assistScale * target.lockWeight(), -maxYawAssistPerSec * dt, maxYawAssistPerSec * dt);
        double pitchCorrection = Mth.m_14008_(target.deltaPitch() * assistScale * target.lockWeight(), -maxPitchAssistPerSec * dt, maxPitchAssistPerSec * dt);
        return new AimAssistVector(adjustedYaw + yawCorrection, adjustedPitch + pitchCorrection);
    }

    /**
     * Field and range grow with strength: at 0.5, range 24, yaw field 12, pitch field 10. The aim
     * point is the box centre raised by a quarter of the entity's height. Score weighs yaw offset
     * 1.2, pitch 1.0 and distance 0.2, lowest wins, and lock is 1 minus score over the sum of 1.3
     * times yaw field, pitch field and 0.2 times range: yaw 4, pitch 2, distance 10 gives score
     * 8.8 and lock about 0.71.
     */
    private static TargetAssist findBestTarget(LocalPlayer player, double strength) {
        double range = 20.0 + strength * 8.0;
        double fovYaw = 7.0 + strength * 10.0;
        double fovPitch = 6.0 + strength * 8.0;

        AABB box = player.m_20191_().m_82400_(range);
        List<Entity> entities = player.m_9236_().m_6249_(player, box, e ->
                e instanceof LivingEntity living
                        && living.m_6084_()
                        && e.m_6087_()
                        && !e.m_5833_()
                        && player.m_142582_(e));

        double bestScore = Double.MAX_VALUE;
        TargetAssist best = null;
        Vec3 eye = player.m_146892_();

        for (Entity entity : entities) {
            Vec3 target = entity.m_20191_().m_82399_().m_82520_(0.0, entity.m_20206_() * 0.25, 0.0);
            Vec3 to = target.m_82546_(eye);
            double dist = to.m_82553_();
            // The search box is a cube, so its corners reach past range; this excludes them and
            // points at the eye.
            if (dist < 0.001 || dist > range) {
                continue;
            }

            double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
            // Converts the offset into the game's yaw convention, with 0 along +Z, and wraps the
            // difference into -180..180 so a target just across the seam reads as a small offset.
            double targetYaw = Mth.m_14177_((float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0));
            double targetPitch = -Math.toDegrees(Math.atan2(to.f_82480_, flat));
            double deltaYaw = Mth.m_14177_((float) (targetYaw - player.m_146908_()));
            double deltaPitch = targetPitch - player.m_146909_();

            double absYaw = Math.abs(deltaYaw);
            double absPitch = Math.abs(deltaPitch);
            if (absYaw > fovYaw || absPitch > fovPitch) {
                continue;
            }

            double score = absYaw * 1.2 + absPitch * 1.0 + (dist * 0.2);
            if (score < bestScore) {
                double lock = 1.0 - Mth.m_14008_(score / (fovYaw * 1.3 + fovPitch + range * 0.2), 0.0, 1.0);
                bestScore = score;
                best = new TargetAssist(deltaYaw, deltaPitch, lock);
            }
        }
        return best;
    }

    /**
     * Server policy wins; otherwise the config level clamped to 1..10, or 5 when no config is
     * loaded.
     */
    private static int effectiveAimAssistLevel() {
        if (serverEnforcedAimAssist) {
            return serverAimAssistLevel;
        }
        return CONFIG == null ? 5 : Mth.m_14045_(CONFIG.aimAssistLevel(), 1, 10);
    }

    /**
     * Centres the cursor only when unset; afterwards the position carries across screens and is
     * clamped by handleAnyScreen.
     */
    private static void ensureVirtualMouse(Screen screen) {
        if (virtualMouseX < 0.0 || virtualMouseY < 0.0) {
            virtualMouseX = screen.f_96543_ * 0.5;
            virtualMouseY = screen.f_96544_ * 0.5;
        }
    }

    /**
     * Arrays are sized for GLFW's 15 gamepad buttons and 6 axes. Polling takes the lowest-numbered
     * joystick that maps as a gamepad; when none does, everything is zeroed after shifting, so
     * held buttons show one justReleased edge.
     */
    private static final class ControllerPadState {
        private final boolean[] buttons = new boolean[15];
        private final boolean[] previousButtons = new boolean[15];
        private final float[] axes = new float[6];
        private final float[] previousAxes = new float[6];
        private boolean connected;

        boolean pollFirstAvailable() {
            for (int jid = 0; jid <= GLFW.GLFW_JOYSTICK_LAST; jid++) {
                GLFWGamepadState state = GLFWGamepadState.create();
                if (GLFW.glfwJoystickIsGamepad(jid) && GLFW.glfwGetGamepadState(jid, state)) {
                    for (int i = 0; i < buttons.length; i++) {
                        previousButtons[i] = buttons[i];
                        buttons[i] = state.buttons(i) == GLFW.GLFW_PRESS;
                    }
                    for (int i = 0; i < axes.length; i++) {
                        previousAxes[i] = axes[i];
                        axes[i] = state.axes(i);
                    }
                    connected = true;
                    return true;
                }
            }
            connected = false;
            for (int i = 0; i < buttons.length; i++) {
                previousButtons[i] = buttons[i];
                buttons[i] = false;
            }
            for (int i = 0; i < axes.length; i++) {
                previousAxes[i] = axes[i];
                axes[i] = 0.0F;
            }
            return false;
        }

        boolean connected() {
            return connected;
        }

        boolean justPressed(int buttonId) {
            return buttonId >= 0 && buttonId < buttons.length
                    && buttons[buttonId]
                    && !previousButtons[buttonId];
        }

        boolean justReleased(int buttonId) {
            return buttonId >= 0 && buttonId < buttons.length
                    && !buttons[buttonId]
                    && previousButtons[buttonId];
        }

        boolean buttonDown(int buttonId) {
            return buttonId >= 0 && buttonId < buttons.length && buttons[buttonId];
        }

        /**
         * Zeroes an axis whose absolute value is below the deadzone and otherwise returns it
         * unscaled, unlike the radial curve.
         */
        float axisWithDeadzone(int axisId, double deadzone) {
            if (axisId < 0 || axisId >= axes.length) {
                return 0.0F;
            }
            float raw = axes[axisId];
            return Math.abs(raw) < deadzone ? 0.0F : raw;
        }

        float axisRaw(int axisId) {
            return axisId >= 0 && axisId < axes.length ? axes[axisId] : 0.0F;
        }

        /**
         * Copies each array so readers of the snapshot see one stable frame.
         */
        PadStateSnapshot snapshot() {
            return new PadStateSnapshot(
                    buttons.clone(),
                    previousButtons.clone(),
                    axes.clone(),
                    previousAxes.clone()
            );
        }
    }

    private record StickVector(float x, float y) {
        private static final StickVector ZERO = new StickVector(0.0F, 0.0F);
    }

    /**
     * Unifies buttons and analog inputs behind one threshold test, keyed by PadInput ordinal.
     */
    private static final class InputRuntimeTracker {
        private final boolean[] down = new boolean[PadInput.values().length];
        private final boolean[] justPressed = new boolean[PadInput.values().length];
        private final long[] downSinceNanos = new long[PadInput.values().length];
        private final long[] lastPressNanos = new long[PadInput.values().length];

        /**
         * Axis values go through the trigger curve, which clamps to 0..1, then every input is down
         * at or above triggerThreshold. With threshold 0.5 and curve strength 2, a trigger at 0.6
         * gives 0.36 and is up, at 0.75 gives 0.56 and is down. Hold time starts only on an
         * up-to-down change and clears when up.
         */
        void update(PadStateSnapshot pad, ControllerClientConfig config) {
            long now = System.nanoTime();
            for (PadInput input : PadInput.values()) {
                int i = input.ordinal();
                boolean wasDown = down[i];
                float current = input.analogValue(pad);
                float previous = input.previousAnalogValue(pad);
                if (input.isAxis()) {
                    current = applyTriggerCurve(current, config);
                    previous = applyTriggerCurve(previous, config);
                }
                boolean isDown = current >= (float) config.triggerThreshold();
                down[i] = isDown;
                justPressed[i] = isDown && (!wasDown || previous < (float) config.triggerThreshold());
                if (justPressed[i] && !wasDown) {
                    downSinceNanos[i] = now;
                }
                if (!isDown) {
                    downSinceNanos[i] = 0L;
                }
            }
        }

        boolean down(PadInput input) {
            return down[input.ordinal()];
        }

        /**
         * Zero when the input is up or no start time is recorded.
         */
        long heldMs(PadInput input, long nowNanos) {
            long start = downSinceNanos[input.ordinal()];
            if (start == 0L || !down(input)) {
                return 0L;
            }
            return (nowNanos - start) / 1_000_000L;
        }

        /**
         * Records a time on every press it sees, so with a 250 ms window, presses at 0 and 180 ms
         * give true on the second, and a third 120 ms later is true again. The very first press
         * always gives false.
         */
        boolean doubleTap(PadInput input, int windowMs, long nowNanos) {
            int i = input.ordinal();
            if (!justPressed[i]) {
                return false;
            }
            long previous = lastPressNanos[i];
            long deltaMs = (nowNanos - previous) / 1_000_000L;
            lastPressNanos[i] = nowNanos;
            return previous > 0L && deltaMs > 0L && deltaMs <= windowMs;
        }

        /**
         * Clamps to 0..1 and, when progressive curving is on, raises to buttonCurveStrength, so
         * values below 1 shrink for strengths above 1.
         */
        private static float applyTriggerCurve(float value, ControllerClientConfig config) {
            float clamped = Mth.m_14036_(value, 0.0F, 1.0F);
            if (config == null || !config.progressiveButtonCurve()) {
                return clamped;
            }
            return (float) Math.pow(clamped, config.buttonCurveStrength());
        }
    }

    /**
     * Offsets from the current view to the chosen target, with lockWeight in 0..1 from
     * findBestTarget.
     */
    private record TargetAssist(double deltaYaw, double deltaPitch, double lockWeight) {
    }

    private record AimAssistVector(double adjustedYaw, double adjustedPitch) {
    }
}
