package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app engine's container type; the plug-in only passes it on.
 */
public class AbsVContainer {
}
