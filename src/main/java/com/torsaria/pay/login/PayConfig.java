package com.torsaria.pay.login;

/** The pay settings handed to RechargeFragment.newInstance. */
public class PayConfig {
}
