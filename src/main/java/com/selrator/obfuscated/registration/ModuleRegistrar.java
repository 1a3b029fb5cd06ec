package com.selrator.obfuscated.registration;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

/**
 * Registers bean definitions with a Koin {@link Module}.
 *
 * <p>This utility creates a Koin {@link SingleInstanceFactory} for the given
 * {@link BeanDefinition} and indexes it as a primary type within the provided
 * {@link Module}.
 */
public abstract class ModuleRegistrar {

    /**
     * Creates a new single instance factory for the provided bean definition and
     * registers it in the given Koin module as the primary type.
     *
     * @param definition Bean definition describing how to construct the singleton
     * @param module Koin module where the factory should be indexed
     * @param <T> Type of the bean managed by the factory
     * @return The newly created {@link SingleInstanceFactory}
     */
    public static <T> SingleInstanceFactory<T> createSingleInstanceFactory(BeanDefinition<T> definition, Module module) {
        // Each call builds a new factory, so registering the same definition twice yields two
        // separate factories.
        SingleInstanceFactory<T> result = new SingleInstanceFactory<>(definition);
        // The factory is indexed before it is returned, so the module already holds it when the
        // caller receives it.
        module.indexPrimaryType(result);
        return result;
    }

}
