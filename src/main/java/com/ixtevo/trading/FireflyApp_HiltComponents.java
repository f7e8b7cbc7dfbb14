/*
 * Declares the Dagger component tree for the app. SingletonC is the root, with ActivityRetainedC
 * and ServiceC beneath it. ActivityC and ViewModelC sit beneath the retained component, FragmentC
 * and ViewC beneath the activity component, and ViewWithFragmentC beneath the fragment component.
 * Each parent-child link comes from a small builder module, which names the child in its
 * subcomponents list and binds the child's Builder to the matching library builder interface. The
 * components also implement injector and entry-point interfaces, which is how FireflyApp,
 * MainActivity and FCMService obtain their dependencies.
 */
package com.ixtevo.trading;

import com.ixtevo.trading.di.AppModule;
import com.ixtevo.trading.di.NetworkModule;
import com.ixtevo.trading.service.FCMService_GeneratedInjector;
import com.ixtevo.trading.ui.dashboard.DashboardViewModel_HiltModules;
import com.ixtevo.trading.ui.login.LoginViewModel_HiltModules;
import com.ixtevo.trading.ui.settings.SettingsViewModel_HiltModules;
import com.ixtevo.trading.ui.trades.TradesViewModel_HiltModules;
import com.ixtevo.trading.ui.users.UsersViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class FireflyApp_HiltComponents {
  /**
   * The private constructor blocks instantiation from outside, since the class only groups the
   * nested component and module types.
   */
  private FireflyApp_HiltComponents() {
  }

  /**
   * ViewWithFragmentC becomes a child of the fragment component because it is listed here as a
   * subcomponent and this module is installed in FragmentC. Dropping the module from FragmentC
   * would leave ViewWithFragmentComponentBuilder with no binding.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        FireflyApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragment components are created from an activity component and can
   * use its bindings.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FireflyApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so plain view components hang off the activity rather than off a
   * fragment.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(FireflyApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each view-model component is a sibling of ActivityC. It can
   * use retained and singleton bindings but not activity-level ones.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(FireflyApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every activity component is created beneath a retained
   * component.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(FireflyApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, linking the retained component directly to the application root.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        FireflyApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components are direct children of the root with no
   * activity in between.
   */
  @Module(
      subcomponents = FireflyApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(FireflyApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * This is a leaf of the tree: it declares no modules and no builder modules, so it creates no
   * further children.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. Its two entry-point interfaces let library code fetch the fragment's
   * default view-model factories and the view-with-fragment builder from a FragmentC instance.
   */
  @Subcomponent(
      modules = FireflyApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached to the activity; like ViewWithFragmentC, it declares no
   * modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule half for each of the five view models, while the matching KeyModule
   * halves are installed in ActivityRetainedC, so adding a view model means adding its modules to
   * both lists. ViewModelFactoriesEntryPoint lets the view-model factory read those bindings from
   * this component.
   */
  @Subcomponent(
      modules = {
          DashboardViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TradesViewModel_HiltModules.BindsModule.class,
          UsersViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC. Implementing MainActivity_GeneratedInjector is what gives
   * MainActivity its injected fields. The two builder modules make FragmentC and ViewC its
   * children, and the entry points let library code reach the view-model factories and the child
   * builders.
   */
  @Subcomponent(
      modules = {
          FireflyApp_HiltComponents.FragmentCBuilderModule.class,
          FireflyApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          FireflyApp_HiltComponents.ActivityCBuilderModule.class,
          FireflyApp_HiltComponents.ViewModelCBuilderModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TradesViewModel_HiltModules.KeyModule.class,
          UsersViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own; implementing FCMService_GeneratedInjector is
   * what allows FCMService to be injected.
   */
  @Subcomponent
  public abstract static class ServiceC implements FCMService_GeneratedInjector, ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          FireflyApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          FireflyApp_HiltComponents.ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FireflyApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
