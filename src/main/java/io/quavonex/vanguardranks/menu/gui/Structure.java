package io.quavonex.vanguardranks.menu.gui;

import io.quavonex.vanguardranks.menu.gui.flows.Flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * A menu layout: rows of nine characters (spaces between them are ignored), each character bound
 * to an item, or to the paged contents that fill its slots in a flow.
 */
public class Structure {

    private final String layout;
    private final Map<Character, ItemProvider> ingredients = new HashMap<>();
    private Character contentIngredient;
    private Flow flow = Flow.HORIZONTAL;
    @Getter
    private List<ItemProvider> contents = new ArrayList<>();

    public Structure(String[] rows) {
        StringBuilder layout = new StringBuilder();
        for (String row : rows) {
            layout.append(String.format("%-9.9s", row.replace(" ", "")));
        }
        this.layout = layout.toString();
    }

    public int getSize() {
        return layout.length();
    }

    public void addIngredient(char ingredient, ItemProvider item) {
        ingredients.put(ingredient, item);
    }

    /**
     * The slots of this character hold the contents, in the flow's order.
     */
    public void addIngredient(char ingredient, Flow flow) {
        this.contentIngredient = ingredient;
        this.flow = flow;
    }

    public List<Integer> findIndexes(char ingredient) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < layout.length(); i++) {
            if (layout.charAt(i) == ingredient) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public void setContents(List<ItemProvider> contents) {
        this.contents = contents;
    }

    /**
     * The content slots in flow order; none when no character holds the contents.
     */
    public List<Integer> getContentIndexes() {
        return contentIngredient == null ? List.of() : flow.sort(findIndexes(contentIngredient));
    }

    /**
     * The item bound to the slot's character, or null.
     */
    public ItemProvider getIngredient(int index) {
        return ingredients.get(layout.charAt(index));
    }
}
