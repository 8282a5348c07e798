/*
 * Builds icon item stacks from config values: valueOf picks createSkull when the icon text
 * contains "head:" or "HEAD:", and createItem otherwise. Both builders then apply nonzero custom
 * model data, an item model set through reflection, the display name and the lore to the item's
 * meta. For a skull, the text after the prefix is a Base64 texture value, which getUrlFromBase64
 * turns into a skin URL set on a new profile with a random UUID.
 */
package io.quavonex.vanguardranks.utils;

import io.quavonex.vanguardranks.VanguardRanks;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class ItemStackBuilder {

    /**
     * Returns null for a null or empty icon. find() matches the prefix anywhere in the text, not
     * only at its start.
     */
    public static ItemStack valueOf(String icon,
                                    Integer iconAmount,
                                    Integer iconModelData,
                                    String itemModel,
                                    String displayName,
                                    List<String> lore) {
        if (icon == null || icon.isEmpty()) {
            return null;
        }

        String regex = "(head|HEAD):";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(icon);

        if (matcher.find()) { // skull
            return createSkull(icon, iconAmount, iconModelData, itemModel, displayName, lore);
        }

        return createItem(icon, iconAmount, iconModelData, itemModel, displayName, lore);
    }

    /**
     * Cuts a fixed-length prefix and suffix by length alone, without checking their content, so
     * the decoded text must be exactly {"textures":{"SKIN":{"url":"X"}}} to yield X. Bad Base64 or
     * a shorter decoded string throws. Decoding uses the platform default charset.
     */
    public static URL getUrlFromBase64(String base64) throws MalformedURLException {
        String decoded = new String(Base64.getDecoder().decode(base64));
        return URI.create(decoded.substring("{\"textures\":{\"SKIN\":{\"url\":\"".length(), decoded.length() - "\"}}}".length())).toURL();
    }

    /**
     * When the runtime meta class has no public setItemModel, getMethod throws, the error is
     * logged and the meta comes back without a model. A null key does nothing.
     */
    private static ItemMeta setItemModel(ItemMeta itemMeta, NamespacedKey itemKey) {
        if (itemKey != null) {
            try {
                Method setItemModelMethod = itemMeta.getClass().getMethod("setItemModel", NamespacedKey.class);
                setItemModelMethod.setAccessible(true);
                setItemModelMethod.invoke(itemMeta, itemKey);
            } catch (Exception e) {
                VanguardRanks.getInstance().getLogger().severe("Failed to set item model for skull item: " + e.getMessage());
            }
        }

        return itemMeta;
    }

    public static ItemStack createSkull(String icon,
                                        Integer iconAmount,
                                        Integer iconData,
                                        String itemModel,
                                        String displayName,
                                        List<String> lore) {
        String regex = "(head|HEAD):";
        // Every "head:" or "HEAD:" is removed, and the rest is the Base64 value. iconAmount is
        // unboxed here, so it must not be null.
        String url = icon.replaceAll(regex, "");

        ItemStack itemStack = new ItemStack(Material.PLAYER_HEAD, iconAmount);

        // An icon of just "head:" returns a plain head with no name, lore or model data applied.
        if (url.isEmpty())
            return itemStack;

        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        URL urlObject;

        try {
            // Any decode or parse failure propagates unchecked to valueOf's caller.
            urlObject = getUrlFromBase64(url);
        } catch (Exception exception) {
            throw new RuntimeException("Invalid URL", exception);
        }

        textures.setSkin(urlObject);
        profile.setTextures(textures);

        SkullMeta headMeta = (SkullMeta) itemStack.getItemMeta();
        assert headMeta != null;
        headMeta.setOwnerProfile(profile);

        // Zero counts as no custom model data.
        if (iconData != null && iconData != 0) {
            headMeta.setCustomModelData(iconData);
        }

        if (itemModel != null && !itemModel.isEmpty()) {
            // A string that does not parse as a key yields null, which setItemModel ignores.
            NamespacedKey key = NamespacedKey.fromString(itemModel);
            headMeta = (SkullMeta) setItemModel(headMeta, key);
        }

        if (displayName != null) {
            headMeta.setDisplayName(displayName);
        }

        if (lore != null) {
            headMeta.setLore(lore);
        }

        itemStack.setItemMeta(headMeta);
        return itemStack;
    }

    public static ItemStack createItem(String icon,
                                       Integer iconAmount,
                                       Integer iconData,
                                       String itemModel,
                                       String displayName,
                                       List<String> lore) {
        // Names are upper-cased, so "diamond_sword" works. Unknown names fall back to STONE.
        Material material = Material.getMaterial(icon.toUpperCase());
        material = Objects.requireNonNullElse(material, Material.STONE);

        ItemStack itemStack = new ItemStack(material, iconAmount);
        ItemMeta itemMeta = itemStack.getItemMeta();

        // For a material with no meta, the stack is returned without name, lore or model data.
        if (itemMeta == null)
            return itemStack;

        if (iconData != null && iconData != 0) {
            itemMeta.setCustomModelData(iconData);
        }

        if (itemModel != null && !itemModel.isEmpty()) {
            NamespacedKey key = NamespacedKey.fromString(itemModel);
            itemMeta = setItemModel(itemMeta, key);
        }

        if (displayName != null) {
            itemMeta.setDisplayName(displayName);
        }

        if (lore != null) {
            itemMeta.setLore(lore);
        }

        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

}
