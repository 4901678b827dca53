package com.zaldenia.playads.model;

import java.util.List;

/**
 * The promos of one ad and the token that confirms its display to the server (null when the
 * server asks for no confirmation).
 */
public class PromosWithToken {

    public final List<Promo> promos;
    public final String confirmationToken;

    public PromosWithToken(List<Promo> promos, String confirmationToken) {
        this.promos = promos;
        this.confirmationToken = confirmationToken;
    }
}
