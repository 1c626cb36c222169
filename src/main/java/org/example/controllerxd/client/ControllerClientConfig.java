/*
 * Holds every controller tuning value plus three binding tables, and the constructor fills all of
 * them with defaults, so a new object is complete. The scalar settings are plain private fields
 * behind getter and setter pairs that check no range; only the config screen's sliders bound what
 * gets written. actionBindings and vehicleBindings are EnumMaps keyed by action, while modBindings
 * keeps mod:action string keys in insertion order. The two enum maps are package-visible so
 * ControllerConfigStore can put back defaults that a loaded file lacks.
 */
package org.example.controllerxd.client;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every controller setting and binding. One mutable object is shared by the bridge and the config
 * screen; ControllerConfigStore writes its fields by name.
 */
public final class ControllerClientConfig {
    /**
     * The screen's slider spans 0.8 to 32, and ConfigTest expects applyServerSensitivity(40.0) to
     * leave 32 saved here.
     */
    private double lookSensitivity = 1.0;
    /**
     * Both deadzones are set by sliders running from 0 to 0.5.
     */
    private double moveDeadzone = 0.15;
    private double lookDeadzone = 0.12;
    private double cameraAntiDeadzone = 0.1;
    /**
     * Slider range 1.0 to 3.2; acceleration spans 0 to 2, boost 0 to 1 and response 0.05 to 0.95.
     */
    private double cameraCurveExponent = 1.6;
    private double cameraAcceleration = 0.5;
    private double cameraBoost = 0.3;
    private double cameraResponse = 0.5;
    private double adsLookSensitivityMultiplier = 0.6;
    private boolean invertY = false;
    private double menuCursorSpeed = 1.0;
    private boolean toggleCrouch = false;
    private boolean toggleSprint = false;
    /**
     * Slider range 0.05 to 0.95; the config screen also passes this value to captureNextBindInput
     * when a binding is being captured.
     */
    private double triggerThreshold = 0.5;
    /**
     * The slider rounds it to whole steps from 1 to 10; while the server enforces aim assist, the
     * screen shows the server's level instead of this one.
     */
    private int aimAssistLevel = 5;
    private boolean progressiveButtonCurve = false;
    private double buttonCurveStrength = 2.0;
    /**
     * Gson writes these maps with the action names as keys, and the store merges missing actions
     * back into them after a load.
     */
    final Map<ControllerAction, ActionBinding> actionBindings = new EnumMap<>(ControllerAction.class);
    final Map<VehicleAction, ActionBinding> vehicleBindings = new EnumMap<>(VehicleAction.class);
    /**
     * A modBindings object in a loaded file replaces this whole map, because the store merges
     * defaults back only into the two enum maps; the getter hands out the live map.
     */
    private final Map<String, ActionBinding> modBindings = new LinkedHashMap<>();

    public ControllerClientConfig() {
        // Every default is a PRESS on a single input; A, B, Y, RT and LT also appear in the
        // vehicle table, which is looked up separately.
        actionBindings.put(ControllerAction.JUMP, press(PadInput.A));
        actionBindings.put(ControllerAction.SNEAK, press(PadInput.B));
        actionBindings.put(ControllerAction.SPRINT, press(PadInput.LS));
        actionBindings.put(ControllerAction.ATTACK, press(PadInput.RT));
        actionBindings.put(ControllerAction.USE, press(PadInput.LT));
        actionBindings.put(ControllerAction.INVENTORY, press(PadInput.Y));
        // The bridge opens pause on a short Option press only while PAUSE is PRESS on START.
        actionBindings.put(ControllerAction.PAUSE, press(PadInput.START));
        actionBindings.put(ControllerAction.SWAP_HANDS, press(PadInput.DPAD_UP));
        actionBindings.put(ControllerAction.DROP, press(PadInput.DPAD_DOWN));
        vehicleBindings.put(VehicleAction.THROTTLE, press(PadInput.RT));
        vehicleBindings.put(VehicleAction.BRAKE_REVERSE, press(PadInput.LT));
        vehicleBindings.put(VehicleAction.FIRE, press(PadInput.RB));
        vehicleBindings.put(VehicleAction.AIM, press(PadInput.LB));
        vehicleBindings.put(VehicleAction.HANDBRAKE_ASCEND, press(PadInput.A));
        vehicleBindings.put(VehicleAction.EXIT, press(PadInput.B));
        vehicleBindings.put(VehicleAction.VEHICLE_INVENTORY, press(PadInput.Y));
        // Generic names that the bridge's mod action aliases expect.
        for (String mod : new String[] {"tacz", "superbwarfare"}) {
            // Keys take the form mod:action, e.g. tacz:shoot, the same form ModBindingCatalog
            // gives discovered key mappings.
            modBindings.put(mod + ":shoot", press(PadInput.RT));
            modBindings.put(mod + ":aim", press(PadInput.LT));
            modBindings.put(mod + ":reload", press(PadInput.X));
            modBindings.put(mod + ":fire_select", press(PadInput.RB));
        }
        modBindings.put("lrtactical:attack", press(PadInput.RT));
    }

    private static ActionBinding press(PadInput input) {
        // The default binding has no secondary input, holdMs 300 and doubleTapWindowMs 250; those
        // two times matter only if the mode is later changed to HOLD or DOUBLE_TAP.
        return new ActionBinding(input, null, ActivationMode.PRESS, 300, 250);
    }

    public double lookSensitivity() {
        return lookSensitivity;
    }

    public void setLookSensitivity(double value) {
        lookSensitivity = value;
    }

    public double moveDeadzone() {
        return moveDeadzone;
    }

    public void setMoveDeadzone(double value) {
        moveDeadzone = value;
    }

    public double lookDeadzone() {
        return lookDeadzone;
    }

    public void setLookDeadzone(double value) {
        lookDeadzone = value;
    }

    public double cameraAntiDeadzone() {
        return cameraAntiDeadzone;
    }

    public void setCameraAntiDeadzone(double value) {
        cameraAntiDeadzone = value;
    }

    public double cameraCurveExponent() {
        return cameraCurveExponent;
    }

    public void setCameraCurveExponent(double value) {
        cameraCurveExponent = value;
    }

    public double cameraAcceleration() {
        return cameraAcceleration;
    }

    public void setCameraAcceleration(double value) {
        cameraAcceleration = value;
    }

    public double cameraBoost() {
        return cameraBoost;
    }

    public void setCameraBoost(double value) {
        cameraBoost = value;
    }

    public double cameraResponse() {
        return cameraResponse;
    }

    public void setCameraResponse(double value) {
        cameraResponse = value;
    }

    public double adsLookSensitivityMultiplier() {
        return adsLookSensitivityMultiplier;
    }

    public void setAdsLookSensitivityMultiplier(double value) {
        adsLookSensitivityMultiplier = value;
    }

    public boolean invertY() {
        return invertY;
    }

    public void setInvertY(boolean value) {
        invertY = value;
    }

    public double menuCursorSpeed() {
        return menuCursorSpeed;
    }

    public void setMenuCursorSpeed(double value) {
        menuCursorSpeed = value;
    }

    public boolean toggleCrouch() {
        return toggleCrouch;
    }

    public void setToggleCrouch(boolean value) {
        toggleCrouch = value;
    }

    public boolean toggleSprint() {
        return toggleSprint;
    }

    public void setToggleSprint(boolean value) {
        toggleSprint = value;
    }

    public double triggerThreshold() {
        return triggerThreshold;
    }

    public void setTriggerThreshold(double value) {
        triggerThreshold = value;
    }

    public int aimAssistLevel() {
        return aimAssistLevel;
    }

    public void setAimAssistLevel(int value) {
        aimAssistLevel = value;
    }

    public boolean progressiveButtonCurve() {
        return progressiveButtonCurve;
    }

    public void setProgressiveButtonCurve(boolean value) {
        progressiveButtonCurve = value;
    }

    public double buttonCurveStrength() {
        return buttonCurveStrength;
    }

    public void setButtonCurveStrength(double value) {
        buttonCurveStrength = value;
    }

    public ActionBinding actionBinding(ControllerAction action) {
        // Gives null for an action with no entry; the constructor and the store's load fill every
        // ControllerAction, but setActionBinding accepts null.
        return actionBindings.get(action);
    }

    public void setActionBinding(ControllerAction action, ActionBinding binding) {
        actionBindings.put(action, binding);
    }

    public ActionBinding vehicleBinding(VehicleAction action) {
        return vehicleBindings.get(action);
    }

    public void setVehicleBinding(VehicleAction action, ActionBinding binding) {
        vehicleBindings.put(action, binding);
    }

    public Map<String, ActionBinding> modBindings() {
        // Returns the field itself, so changes by callers go straight into the config and into the
        // next save.
        return modBindings;
    }
}
