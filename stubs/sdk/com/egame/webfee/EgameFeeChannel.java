package com.egame.webfee;

/**
 * Stand-in for the China Telecom Egame fee SDK's channel type (com.egame.webfee), which cannot
 * be had. The app only names the type.
 */
public class EgameFeeChannel {
}
