/*
 * Edits a ControllerClientConfig in place on two pages. One page has sliders and on/off toggles
 * for the tuning values; the other has one button for each ControllerAction and VehicleAction.
 * m_7856_ places every widget by a running row counter, and a page flip, the start of a wait or
 * the end of a wait calls m_232761_. Rebinding works in two steps: a click stores waitingFor, then
 * each render polls ControllerScreenBridge.captureNextBindInput until a pad input arrives. Done
 * calls m_7379_, which saves through ControllerConfigStore and then shows the parent screen.
 */
package org.example.controllerxd.client;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Two pages, settings and bindings, in two columns of 150 x 20 rows. Every change is applied to the
 * config at once, since the bridge holds the same object; Done and Escape save it.
 */
public final class ControllerConfigScreen extends Screen {

    private final Screen parent;
    private final ControllerClientConfig config;
    /**
     * Chooses which page m_7856_ builds; the page button flips it.
     */
    private boolean bindingsPage = false;
    /**
     * The ControllerAction or VehicleAction waiting for a pad input, or null.
     */
    private Enum<?> waitingFor;
    /**
     * Set by the click that starts a wait. The next render skips the pad, whose last poll still
     * holds the press that clicked.
     */
    private boolean skipCapture = false;
    /**
     * Counts the widgets placed so far. Even counts go in the left column and odd counts in the
     * right, two per line, see columnX and rowY.
     */
    private int row;

    public ControllerConfigScreen(Screen parent, ControllerClientConfig config) {
        super(Component.m_237115_("controllerxd.ui.config_title"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void m_7856_() {
        // Reset so every layout starts top-left; without it, each rebuild would place the widgets
        // lower than the last.
        row = 0;
        if (bindingsPage) {
            for (ControllerAction action : ControllerAction.values()) {
                bindButton(action, config.actionBinding(action));
            }
            for (VehicleAction action : VehicleAction.values()) {
                bindButton(action, config.vehicleBinding(action));
            }
        } else {
            // These slider bounds are the only limits on the stored values, since the config
            // setters accept any number.
            slider("look_sensitivity", 0.8, 32.0, false, config::lookSensitivity, config::setLookSensitivity);
            slider("move_deadzone", 0.0, 0.5, false, config::moveDeadzone, config::setMoveDeadzone);
            slider("look_deadzone", 0.0, 0.5, false, config::lookDeadzone, config::setLookDeadzone);
            slider("camera_anti_deadzone", 0.0, 0.5, false, config::cameraAntiDeadzone, config::setCameraAntiDeadzone);
            slider("camera_curve_exponent", 1.0, 3.2, false, config::cameraCurveExponent, config::setCameraCurveExponent);
            slider("camera_acceleration", 0.0, 2.0, false, config::cameraAcceleration, config::setCameraAcceleration);
            slider("camera_boost", 0.0, 1.0, false, config::cameraBoost, config::setCameraBoost);
            slider("camera_response", 0.05, 0.95, false, config::cameraResponse, config::setCameraResponse);
            slider("ads_look_sensitivity_multiplier", 0.1, 1.0, false, config::adsLookSensitivityMultiplier,
                    config::setAdsLookSensitivityMultiplier);
            slider("menu_cursor_speed", 0.2, 4.0, false, config::menuCursorSpeed, config::setMenuCursorSpeed);
            slider("trigger_threshold", 0.05, 0.95, false, config::triggerThreshold, config::setTriggerThreshold);
            slider("button_curve_strength", 0.5, 4.0, false, config::buttonCurveStrength, config::setButtonCurveStrength);
            // While the server enforces aim assist, the slider shows its level and takes no clicks.
            boolean enforced = ControllerScreenBridge.isServerAimAssistEnforced();
            // enforced and the slider's starting value are read only when this layout runs; the
            // int cast loses nothing because wholeSteps has already rounded the value.
            slider("aim_assist_level", 1.0, 10.0, true,
                    () -> enforced ? ControllerScreenBridge.getServerAimAssistLevel() : config.aimAssistLevel(),
                    value -> config.setAimAssistLevel((int) value)).f_93623_ = !enforced;
            toggle("invert_y", config::invertY, config::setInvertY);
            toggle("toggle_crouch", config::toggleCrouch, config::setToggleCrouch);
            toggle("toggle_sprint", config::toggleSprint, config::setToggleSprint);
            toggle("progressive_button_curve", config::progressiveButtonCurve, config::setProgressiveButtonCurve);
        }
        // The page button is labelled with the page it leads to, and bindingsPage is flipped
        // before m_232761_ runs.
        m_142416_(Button.m_253074_(Component.m_237115_(bindingsPage ? "controllerxd.ui.settings_page" : "controllerxd.ui.bindings_page"),
                        b -> {
                            bindingsPage = !bindingsPage;
                            m_232761_();
                        })
                .m_252987_(f_96543_ / 2 - 155, f_96544_ - 26, 150, 20)
                .m_253136_());
        // Done goes through m_7379_, so it saves just as the close path does.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 + 5, f_96544_ - 26, 150, 20)
                .m_253136_());
    }

    /**
     * A pad input pressed while a binding waits becomes that binding's primary, with its mode,
     * secondary and times kept.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (waitingFor != null && !skipCapture) {
            // The config's trigger threshold decides when LT or RT counts as pressed, so a trigger
            // pulled less than that can't be captured.
            PadInput input = ControllerScreenBridge.captureNextBindInput(config.triggerThreshold());
            if (input != null) {
                // waitingFor holds either enum type, and the pattern match picks which of the two
                // tables gets the new binding.
                if (waitingFor instanceof ControllerAction action) {
                    config.setActionBinding(action, withPrimary(config.actionBinding(action), input));
                } else if (waitingFor instanceof VehicleAction action) {
                    config.setVehicleBinding(action, withPrimary(config.vehicleBinding(action), input));
                }
                // Cleared before m_232761_, so that bindButton, when it runs again, labels the
                // button with the new input instead of the prompt.
                waitingFor = null;
                m_232761_();
            }
        }
        // Cleared on every render, so exactly one render is skipped after a click and the next one
        // polls.
        skipCapture = false;
        // The background is drawn first, so the centred title and the widgets drawn by super
        // appear over it.
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * While a binding waits, the keys and clicks that the bridge sends for the pad are swallowed,
     * so every pad input can be bound.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Returning true while a wait is open marks the key as handled, so neither the widgets nor
        // super act on it.
        return waitingFor != null || super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Swallowing clicks during a wait also means no other binding button can be pressed until
        // the capture finishes.
        return waitingFor != null || super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        // The store adds config/controllerxd-client.json to f_96541_.f_91069_ and reports its own
        // failures, so the screen always returns to parent.
        ControllerConfigStore.save(f_96541_.f_91069_.toPath(), config);
        f_96541_.m_91152_(parent);
    }

    private static ActionBinding withPrimary(ActionBinding binding, PadInput primary) {
        // Records can't be changed, so a new ActionBinding is built; binding has to be non-null
        // because its accessors are called.
        return new ActionBinding(primary, binding.secondary(), binding.mode(), binding.holdMs(), binding.doubleTapWindowMs());
    }

    private void bindButton(Enum<?> action, ActionBinding binding) {
        // The waiting button shows the prompt; the others use the lower-cased action name as the
        // key, e.g. controllerxd.binding.swap_hands, with the primary input's name, or - when
        // unbound.
        Component text = waitingFor == action
                ? Component.m_237115_("controllerxd.ui.press_input")
                : Component.m_237110_("controllerxd.binding." + action.name().toLowerCase(Locale.ROOT),
                        binding == null || binding.primary() == null ? "-" : binding.primary().name());
        button(text, b -> {
            // Only records the wait; the press that clicked is kept from being bound by
            // skipCapture.
            waitingFor = action;
            skipCapture = true;
            m_232761_();
        });
    }

    private void toggle(String name, BooleanSupplier getter, Consumer<Boolean> setter) {
        button(toggleText(name, getter), b -> {
            // The setter gets the inverse of the getter's current value, then the label is rebuilt
            // from the getter, so the text always shows what the config holds.
            setter.accept(!getter.getAsBoolean());
            b.m_93666_(toggleText(name, getter));
        });
    }

    private static Component toggleText(String name, BooleanSupplier getter) {
        // The label key is controllerxd.config.<name>, with the game's options.on or options.off
        // text as its argument.
        return Component.m_237110_("controllerxd.config." + name,
                Component.m_237115_(getter.getAsBoolean() ? "options.on" : "options.off"));
    }

    private void button(Component text, Button.OnPress onPress) {
        // Placed at the slot for the current row, then row advances so the next widget goes to the
        // other column.
        m_142416_(Button.m_253074_(text, onPress).m_252987_(columnX(), rowY(), 150, 20).m_253136_());
        row++;
    }

    /**
     * Whole-step sliders round to the nearest integer, e.g. aim assist 1 to 10.
     */
    private AbstractSliderButton slider(String name, double min, double max, boolean wholeSteps,
                                        DoubleSupplier getter, DoubleConsumer setter) {
        // The starting position maps the current value into 0..1, e.g. look sensitivity 1.0 on
        // 0.8..32 gives 0.2 / 31.2, about 0.0064.
        AbstractSliderButton slider = new AbstractSliderButton(columnX(), rowY(), 150, 20, Component.m_237119_(),
                (getter.getAsDouble() - min) / (max - min)) {
            {
                // The initializer sets the label at once, because the constructor was given only
                // m_237119_ as its text.
                m_5695_();
            }

            private double settingValue() {
                // Treats f_93577_ as a 0..1 fraction of the range, e.g. camera response at 0.5
                // gives 0.05 + 0.5 * 0.9 = 0.5.
                double value = min + f_93577_ * (max - min);
                // Math.round makes the shown and the stored values agree; aim assist at 6.5
                // becomes 7.
                return wholeSteps ? Math.round(value) : value;
            }

            @Override
            protected void m_5695_() {
                // Whole-step sliders show no decimals and the others two, formatted with
                // Locale.ROOT so the decimal separator doesn't follow the system locale.
                m_93666_(Component.m_237110_("controllerxd.config." + name,
                        String.format(Locale.ROOT, wholeSteps ? "%.0f" : "%.2f", settingValue())));
            }

            @Override
            protected void m_5697_() {
                setter.accept(settingValue());
            }
        };
        // The slider already took its position from columnX and rowY, so row advances only
        // afterwards.
        row++;
        return m_142416_(slider);
    }

    private int columnX() {
        // The left column starts 155 pixels left of centre and the right column 160 pixels further
        // on; at width 400, row 0 sits at x 45 and row 1 at x 205.
        return f_96543_ / 2 - 155 + (row % 2) * 160;
    }

    private int rowY() {
        // Two widgets share each 22-pixel line starting at y 24, so row 5 lands at 24 + 2 * 22 =
        // 68.
        return 24 + (row / 2) * 22;
    }
}
