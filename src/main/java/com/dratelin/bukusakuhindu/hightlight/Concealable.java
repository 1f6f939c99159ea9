/*
 * Contract for objects that report, reveal and conceal their display state.
 */
package com.dratelin.bukusakuhindu.hightlight;

public interface Concealable {
    public boolean isDisplaying();

    public void reveal();

    public void conceal();
}
