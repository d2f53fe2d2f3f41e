// Stand-in for Bukkit's EntityDamageByEntityEvent: damage with an attacker, which reaches EntityDamageEvent handlers too.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        super(entity);
    }
}
