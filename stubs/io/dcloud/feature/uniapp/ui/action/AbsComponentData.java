package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app engine's component data type; the plug-in only passes it on.
 */
public class AbsComponentData {
}
