/*
 * One menu slot template: its layout character, item, and role. clone copies the item stack and
 * keeps the other fields as they are.
 */
package io.quavonex.vanguardranks.menu;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.bukkit.inventory.ItemStack;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StructureItem {
    private Character ingredient;
    private ItemStack itemStack;
    private StructureFunction function;

    @Override
    public StructureItem clone() {
        return new StructureItem(
            ingredient,
            itemStack.clone(),
            function
        );
    }
}
